/*
 * Wraps a fixed fragment shader, read from filter2.glsl once per class load, in the base GlFilter
 * with the shared vertex shader. It declares no uniforms or overrides of its own, so its output
 * depends only on the shader source and on how the base class draws. The StateFlags writes around
 * it touch shared static fields only.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter2 extends GlFilter{

    private static String shaderSource;

    static {
        StateFlags.ready = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.state = !StateFlags.ready ? 1 : 0;
        StateFlags.enabled = false;
        StateFlags.index = "a".indexOf("a");
        // This runs when the class is first loaded, before any constructor passes shaderSource to
        // super, and needs GalleryApplication.getApplication() to return the application at that
        // moment.
        shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter7/filter2.glsl");
        StateFlags.ready = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.state = 1 ^ (StateFlags.ready ? 1 : 0);
        StateFlags.enabled = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
    }

    public int handle = -1;

    public Filter2(final Context context) {
        super(GlFilter.VERTEX_SHADER, shaderSource);
        StateFlags.dirty = true;
        StateFlags.ready = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.state = 1 ^ (StateFlags.ready ? 1 : 0);
        StateFlags.enabled = false;
        StateFlags.index = "a".indexOf("a");
    }

}
