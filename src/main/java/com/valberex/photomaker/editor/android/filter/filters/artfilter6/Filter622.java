/*
 * Defines a GL filter with no stages of its own: ShaderLoader reads its fragment shader from
 * shader/artfilter/filter1/filter4.glsl, and it is paired with the default GlFilter vertex shader.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter622 extends GlFilter {

    /**
     * Loaded once, when the class is initialized, and shared by every instance. It is static so
     * that the constructor can hand it to super before any instance code runs.
     */
    private static String fragmentShaderSource;

    static {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // Uses the context that GalleryApplication.getApplication() returns at the moment the
        // class is first initialized, not the Context given to the constructor.
        fragmentShaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter4.glsl");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
    }

    public Filter622(final Context context) {
        super(GlFilter.VERTEX_SHADER, fragmentShaderSource);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
    }

}
