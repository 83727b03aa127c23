/*
 * Runs the filter5 shader through the decrypting base class and gives it the output size each
 * frame. The u_Size location is looked up in onInit, after the base class has linked the program,
 * and onPreDraw then uploads width and height as a vec2.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.StateFlags;

public class Filter5 extends DecryptGpuImageFilter {
    private int sizeLocation;

    public Filter5(Context context) {
        // The Context is unused; the asset path alone selects the shader.
        super("shader/artfilter/common/filter5.glsl");
        StateFlags.enabled = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.index = "a".indexOf("a");
    }

    @Override
    public void onInit() {
        super.onInit();
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.index = "a".indexOf("a");
        // Must follow super.onInit, which sets program; if the shader has no u_Size the location
        // is -1 and GL ignores uniform calls on it.
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        StateFlags.dirty = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.index = "a".indexOf("a");
    }

    @Override
    protected void onPreDraw() {
        // Sizes go as floats, e.g. a 1080×1920 output sets u_Size to (1080.0, 1920.0).
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.index = "a".indexOf("a");
    }
}
