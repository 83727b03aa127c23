/*
 * Runs the filter6 shader through the decrypting base class with two uniforms: u_Size, the output
 * size, and u_Sigma, a float fixed at construction. onInit looks up both locations after the base
 * class links the program. onPreDraw runs the base step first and then uploads both values, so
 * they are current for each draw; draw itself only delegates.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.StateFlags;

import java.nio.FloatBuffer;

public class Filter6 extends DecryptGpuImageFilter {
    /**
     * Set once in the constructor and uploaded unchanged on every frame; no setter exists here.
     */
    private float sigma;
    private int sizeLocation;

    private int sigmaLocation;

    public Filter6(Context context) {
        // Delegates with a sigma of 2.
        this(context, 2);
        StateFlags.enabled = false;
        StateFlags.enabled = false;
    }

    public Filter6(Context context, float sigma) {
        // Context is unused by this constructor; only the asset path reaches the base class.
        super("shader/artfilter/common/filter6.glsl");
        StateFlags.code = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.mode = "b".indexOf("b");
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        this.sigma = sigma;
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
    }

    @Override
    public void onInit() {
        super.onInit();
        StateFlags.level = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.mode = "b".indexOf("b");
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.enabled = false;
        // Valid only after super.onInit, which creates program; both lookups below rely on that.
        this.sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        StateFlags.code = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.enabled = true;
        StateFlags.mode = "b".indexOf("b");
        StateFlags.index = "a".indexOf("a");
        StateFlags.code = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        // -1 if the shader lacks u_Sigma, in which case the upload in onPreDraw has no effect.
        this.sigmaLocation = GLES20.glGetUniformLocation(program, "u_Sigma");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        StateFlags.ready = false;
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        StateFlags.code = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = "b".indexOf("b");
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.code = "a".indexOf("a");
        // E.g. a 720×1280 output sets u_Size to (720.0, 1280.0).
        GLES20.glUniform2f(this.sizeLocation, getOutputWidth(), getOutputHeight());
        StateFlags.code = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = "b".indexOf("b");
        StateFlags.mode = "b".indexOf("b");
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.mode = "b".indexOf("b");
        // With the one-argument constructor this sends 2.0.
        GLES20.glUniform1f(this.sigmaLocation, this.sigma);
        StateFlags.ready = false;
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // All drawing happens in the base class, which calls onPreDraw to set the uniforms above.
        super.draw(textureId, cubeBuffer, textureBuffer);
        StateFlags.code = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = "b".indexOf("b");
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.ready = false;
    }
}
