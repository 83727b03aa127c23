/*
 * Runs a wrapped filter at reduced resolution and scales the result back up. onOutputSizeChanged
 * sizes the wrapped filter and two offscreen framebuffers at the output size divided by scale.
 * onDraw copies the input into the first framebuffer, lets the wrapped filter render from it into
 * the second, then draws the second texture to the default framebuffer at full size. The size call
 * must come before any draw, because until then the framebuffer and texture ids are still -1.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class SharpenedBlurFilter extends AllUtils.BaseFilter.FilterGroup {
    /**
     * Divisor for the offscreen size: with 2.0, a 1080x1920 output is processed at 540x960, and an
     * odd width such as 1081 truncates to 540.
     */
    public double scale = 2.0;
    /**
     * Each single-element array holds one GL object name, with -1 meaning none is allocated.
     */
    private int[] fboIds = {-1};
    private int[] textureIds = {-1};
    private int[] blurFboIds = {-1};
    private int[] blurTextureIds = {-1};
    /**
     * Used twice per draw, once to downscale the input and once to upscale the processed result.
     */
    private GlFilter intermediateFilter = new GlFilter();
    private AllUtils.BaseFilter.FilterGroup mainFilter;

    public SharpenedBlurFilter(final Context context, int filterType, boolean asdf) {
        super();
        // The factory picks the wrapped filter from filterType, and the result is then registered
        // through setListener.
        mainFilter = FilterProActivity.ProgressFilterFactory.create(context, filterType);
        setListener(mainFilter);
    }

    public SharpenedBlurFilter(Context context, int filterType) {
        this(context, filterType, true);
    }

    @Override
    public void onInit() {
        super.onInit();
        intermediateFilter.onInit();
        mainFilter.onInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        intermediateFilter.onDestroy();
        mainFilter.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        final int scaledWidth = (int) (width / scale);
        final int scaledHeight = (int) (height / scale);
        mainFilter.onOutputSizeChanged(scaledWidth, scaledHeight);
        intermediateFilter.setOutputSize(scaledWidth, scaledHeight);
        AllUtils.GlUtils.createFramebuffer(scaledWidth, scaledHeight, fboIds, textureIds);
        AllUtils.GlUtils.createFramebuffer(scaledWidth, scaledHeight, blurFboIds, blurTextureIds);
        // Stores the full size, which onDraw reads back and divides by scale with the same
        // truncation, so the viewport matches the framebuffers created above.
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Render the input at reduced size into an offscreen framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
        GLES20.glViewport(0, 0, (int) (getOutputWidth() / scale), (int) (getOutputHeight() / scale));
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        intermediateFilter.draw(textureId, vertexBuffer, textureBuffer);
        // The main filter writes its result into the second offscreen target
        mainFilter.framebuffers[0] = blurFboIds[0];
        mainFilter.onDraw(textureIds[0], vertexBuffer, textureBuffer);
        // Draw the processed texture back to the screen at full size
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
        intermediateFilter.draw(blurTextureIds[0], vertexBuffer, textureBuffer);
    }

    @Override
    public boolean isEnabled() {
        // Both this check and isReady delegate to the wrapped filter and report false while it is
        // null.
        if (mainFilter != null) {
            return mainFilter.isEnabled();
        } else {
            return false;
        }
    }

    @Override
    public boolean isReady() {
        if (mainFilter != null) {
            return mainFilter.isReady();
        } else {
            return false;
        }
    }

    @Override
    public void releaseBuffers() {
        super.releaseBuffers();
        // Each object is deleted only if allocated and is reset to -1 afterwards, so a repeated
        // call skips ids already freed.
        if (fboIds[0] != -1) {
            GLES20.glDeleteFramebuffers(fboIds.length, fboIds, 0);
            fboIds[0] = -1;
        }
        if (blurFboIds[0] != -1) {
            GLES20.glDeleteFramebuffers(blurFboIds.length, blurFboIds, 0);
            blurFboIds[0] = -1;
        }
        if (textureIds[0] != -1) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds[0] = -1;
        }
        if (blurTextureIds[0] != -1) {
            GLES20.glDeleteTextures(blurTextureIds.length, blurTextureIds, 0);
            blurTextureIds[0] = -1;
        }
    }
}
