/*
 * Runs the filter7 shader through the decrypting base class and uploads the output size as u_Size.
 * The location is looked up once in onInit after the base class links the program, and onPreDraw
 * sets the value each frame after the base class's own pre-draw step.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.StateFlags;

public class Filter7 extends DecryptGpuImageFilter {
    private int sizeLocation;

    public Filter7(Context context) {
        // Context is unused; the asset path selects the shader.
        super("shader/artfilter/common/filter7.glsl");
        StateFlags.code = StateFlags.ready ? 0 : 1;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.index = "a".indexOf("a");
    }

    @Override
    public void onInit() {
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.index = "a".indexOf("a");
        // Links the program; the u_Size lookup below needs program set, so this call has to come
        // first.
        super.onInit();
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        // Stays -1 if the shader has no u_Size, making the upload in onPreDraw a no-op.
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        StateFlags.level = 6;
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        // A 1024×768 output sets u_Size to (1024.0, 768.0).
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
    }
}
