/*
 * Builds a plain GlFilter from the shared vertex shader and the filter9.glsl fragment source,
 * which is read once at class load. It adds no uniforms or overrides, so all of its drawing
 * behaviour comes from the base class and the shader.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter9 extends GlFilter {

    private static String shaderSource;

    static {
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.index = "a".indexOf("a");
        // Static loading finishes before any constructor passes shaderSource to super, and it
        // needs the application instance to be available at that moment.
        shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter7/filter9.glsl");
        StateFlags.mode = 1 ^ (StateFlags.enabled ? 1 : 0);
        StateFlags.ready = false;
    }

    public Filter9(Context context) {
        super(GlFilter.VERTEX_SHADER, shaderSource);
        StateFlags.dirty = true;
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.index = "a".indexOf("a");
    }

}
