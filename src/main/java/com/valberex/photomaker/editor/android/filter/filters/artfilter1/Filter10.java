/*
 * Runs a fragment shader, loaded once from the app assets, whose per-pixel step sizes follow the
 * output size. The class-level shader text is passed with GlFilter's vertex shader to the base
 * constructor. onInit then caches the u_TexelWidth and u_TexelHeight uniform locations, and
 * onPreDraw sets each to the reciprocal of the output width or height. Drawing itself is left
 * entirely to GlFilter.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter10 extends GlFilter {
    /**
     * Assigned in the static initializer, so it is set before the constructor's super call reads
     * it.
     */
    private static String fragmentShaderSource;
    /**
     * Uniform locations that onInit caches and onPreDraw reads; both remain at the int default 0
     * until onInit assigns them.
     */
    private int texelHeightLocation;
    private int texelWidthLocation;

    static {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.separator = "b".charAt(0);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.level = 6;

        // Fragment shader is read from the app assets
        fragmentShaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter10.glsl");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
    }

    public Filter10(Context paramContext) {
        super(GlFilter.VERTEX_SHADER, fragmentShaderSource);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = StateFlags.ready ? 0 : 1;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
    }

    /**
     * The uniform lookups come after super.onInit(), so program is read only once the base setup
     * has run. A name missing from the shader gives location -1, and the matching glUniform1f
     * calls are then ignored.
     */
    @Override
    public void onInit() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.counter = "a".indexOf("a");
        super.onInit();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.dirty = false;
        this.texelWidthLocation = GLES20.glGetUniformLocation(this.program, "u_TexelWidth");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.ready = false;
        this.texelHeightLocation = GLES20.glGetUniformLocation(this.program, "u_TexelHeight");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = StateFlags.ready ? 0 : 1;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        // One texel's width in normalized texture coordinates: an output 1080 pixels wide gives
        // 1.0f / 1080 ≈ 0.000926. A zero width makes the float division yield Infinity rather than
        // throw.
        GLES20.glUniform1f(this.texelWidthLocation, 1.0f / getOutputWidth());
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        // The same reciprocal for the vertical step; a 720-pixel-high output gives about 0.00139.
        // Both uniforms are set after super.onPreDraw(), so the base pre-draw step has already
        // run.
        GLES20.glUniform1f(this.texelHeightLocation, 1.0f / getOutputHeight());
        StateFlags.code = StateFlags.ready ? 0 : 1;
    }
}
