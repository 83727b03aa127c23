/*
 * Wraps a single fragment-shader pass with no uniforms of its own. The shader text is loaded once
 * from the app assets when the class initializes and is passed with GlFilter's shared vertex
 * shader to the base constructor, so GlFilter does all the setup and drawing.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter4 extends GlFilter {
    private static String fragmentShaderSource;

    static {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        // Fragment shader is read from the app assets
        fragmentShaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter4.glsl");
        StateFlags.level = 6;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = StateFlags.ready ? 0 : 1;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = StateFlags.ready ? 0 : 1;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
    }

    public Filter4(Context context) {
        // The static source is already set here, because class initialization, including the asset
        // load, finishes before the first instance is built.
        super(GlFilter.VERTEX_SHADER, fragmentShaderSource);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.level = 6;
    }
}
