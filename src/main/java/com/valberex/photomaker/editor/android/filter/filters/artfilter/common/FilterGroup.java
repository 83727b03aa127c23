/*
 * Runs a list of filters one after another on the GL thread, passing each result on as the next
 * filter's input. Every filter except the last draws into framebuffers[i], and the next filter
 * reads textures[i], the texture with the same index. The last filter draws into the framebuffer
 * given to setFramebuffer. The filter list, the intermediate framebuffers and textures, and the
 * group's own vertex and texture buffers all come from the superclass.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Resembles a filter that consists of multiple filters applied after each
 * other; the last filter renders into the framebuffer set with
 * {@link #setFramebuffer(int)}.
 */
public class FilterGroup extends AllUtils.BaseFilter.FilterGroup {
    /**
     * Defaults to 0, so until setFramebuffer is called the last filter draws to the default
     * framebuffer.
     */
    protected int framebuffer;
    public int componentCount;
    public int vertexCount;
    public boolean filtersEnabled = true;
    public boolean chained;

    public FilterGroup() {
        super(null);
    }

    /** Draws the filter. */
    @Override
    public void draw(final int originalImageTexture, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        runPendingTasks();
        // Nothing is drawn until the group is initialized and the intermediate targets exist,
        // though the counts are still set.
        if (!isInitialized() || framebuffers == null || textures == null) {
            vertexCount = 12;
            componentCount = 2;
            return;
        }
        if (filters != null) {
            vertexCount = 12;
            componentCount = 2;
            int numFilters = filters.size();
            // apply filter(s)
            int previousTexture = originalImageTexture;
            // With three filters: filter 0 reads the original into framebuffers[0], filter 1 reads
            // textures[0] into framebuffers[1], and filter 2 reads textures[1] into framebuffer.
            for (int i = 0; i < numFilters; i ++) {
                GlFilter filter = filters.get(i);
                boolean isNotLast = i < numFilters - 1;
                if (isNotLast) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
                } else {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
                }
                GLES20.glClearColor(0, 0, 0, 0);
                // Only the first filter uses the caller's buffers; later steps sample the group's
                // intermediate textures with the group's own buffers.
                if (i == 0) {
                    filter.draw(previousTexture, cubeBuffer, textureBuffer);
                } else {
                    filter.draw(previousTexture, this.cubeBuffer, this.textureBuffer);
                }
                // The last output stays bound in the target framebuffer, so previousTexture only
                // moves on for intermediate steps.
                if (isNotLast) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    previousTexture = textures[i];
                }
            }
        }
    }

    public void setFramebuffer(int framebuffer) {
        this.framebuffer = framebuffer;
    }
}
