/*
 * Picks an art-filter pipeline at construction and passes its lifecycle calls straight to it,
 * while the nested FramebufferFilterGroup does the multi-pass rendering for the half-float path.
 * FramebufferFilterGroup owns four stages and three framebuffer/texture pairs. On a draw, a filter
 * group renders the input texture into one pair and a contrast stage renders the same input into
 * another. Filter9 takes those two results as its second and main input and renders into the third
 * pair, and TextureBlendFilter draws that last texture into the inherited framebuffer or into the
 * default one. onOutputSizeChanged must run before onDraw because it creates the framebuffer ids
 * that onDraw binds.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ContrastFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Builds one of two filter trees, chosen by GlFilter.halfFloatSupported at construction, and
 * forwards lifecycle calls to it. The StateFlags writes here store to shared static fields. None of
 * the values passed to the filters in these classes is derived from them.
 */
public class ArtFilterChain extends AllUtils.BaseFilter.FilterGroup {

    /**
     * Holds either an ArtFilterBlend or an ArtFilter6Group, assigned once in the constructor;
     * every override below forwards to it, and only isPreviewOnly answers on its own.
     */
    private AllUtils.BaseFilter.FilterGroup wrappedFilter;

    /**
     * Builds the wrapped filter, registers it as the listener, then sets an initial progress of
     * 70; resId reaches whichever filter is chosen.
     */
    public ArtFilterChain(final Context context, final int resId) {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        // halfFloatSupported is read only here. Changing it later does not swap the filter that was
        // already built.
        if (GlFilter.halfFloatSupported) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            // This is the half-float path: the sharpen-plus-framebuffer pipeline of
            // ArtFilterBlend, whose needsSecondPass answer is true.
            this.wrappedFilter = new ArtFilterBlend(context, resId);
            StateFlags.ready = false;
        } else {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            // This is the fallback when half-float is not supported; context and resId are passed
            // through unchanged.
            this.wrappedFilter = new ArtFilter6Group(context, resId);
            // The ternary reads the shared ready flag: false gives 1 and true gives 0, and the
            // result is stored only in StateFlags.
            StateFlags.code = !StateFlags.ready ? 1 : 0;
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.mode = 4;
        // The listener is set before setProgress(70) below, so the wrapped filter is already
        // registered when that first value is applied.
        setListener(this.wrappedFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        // 70 is the starting value; it is set once here, and this class never changes it again.
        setProgress(70);
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
    }

    /**
     * Only the wrapped filter receives the new size; the superclass version of this method is not
     * called.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        this.wrappedFilter.onOutputSizeChanged(width, height);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.mode = 4;
    }

    /**
     * Forwards to the wrapped filter without calling the superclass onInitialized.
     */
    @Override
    public void onInitialized() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        this.wrappedFilter.onInitialized();
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
    }

    /**
     * Hands the input texture and both buffers to the wrapped filter; nothing is drawn by this
     * class itself.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        this.wrappedFilter.onDraw(textureId, vertexBuffer, textureBuffer);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
    }

    /**
     * The answer comes from the wrapped filter. For example, with halfFloatSupported true at
     * construction this returns ArtFilterBlend's true; otherwise it returns whatever
     * ArtFilter6Group reports.
     */
    @Override
    public boolean needsSecondPass() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        return this.wrappedFilter.needsSecondPass();
    }

    /**
     * Forwards initialization to the wrapped filter only; the superclass onInit is not called.
     */
    @Override
    public void onInit() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        this.wrappedFilter.onInit();
        StateFlags.ready = false;
    }

    /**
     * Always returns false, without consulting the wrapped filter.
     */
    public boolean isPreviewOnly() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        return false;
    }

    /**
     * Frees the wrapped filter only; the superclass release is not called here.
     */
    @Override
    public void release() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        if (this.wrappedFilter != null) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            this.wrappedFilter.release();
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
        }
    }

    /**
     * Runs four stages through three offscreen framebuffers on each draw, with no drawing through
     * its own program. The pairs, as given to createFramebuffer, are: framebuffers3 with
     * frameTextures for the filter group output, tempFramebuffers with passTextures for the
     * contrast output, and blendTextures with maskTextures for the Filter9 output. In the last
     * pair, blendTextures holds the framebuffer id and maskTextures the texture.
     */
    public static class FramebufferFilterGroup extends GlFilter.ProgressGlFilter {

        /**
         * Each of the six arrays holds one GL id. The value -1 marks an id that has not been
         * created yet, and release sets the arrays to null.
         */
        private int[] passTextures = {-1};
        private int[] blendTextures = {-1};
        private int[] maskTextures = {-1};
        private int[] framebuffers3 = {-1};
        private int[] frameTextures = {-1};
        private int[] tempFramebuffers = {-1};
        private FilterGroup filterGroup;
        private ContrastFilter contrastFilter;
        private Filter9 filter9;
        private TextureBlendFilter textureBlendFilter;

        /**
         * Builds the four stages but creates no framebuffers; those come from onOutputSizeChanged.
         * The superclass gets the default GlFilter shaders, and onDraw never calls super.onDraw.
         */
        public FramebufferFilterGroup(final Context context, final int resId) {
            super(GlFilter.VERTEX_SHADER, GlFilter.FRAGMENT_SHADER);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // Stage one is a filter group from the factory, built with 2.0f; in onDraw it renders
            // the input into framebuffers3.
            this.filterGroup = FilterProActivity.ProgressFilterFactory.create(context, 2.0f);
            StateFlags.level = 6;
            StateFlags.level = 6;
            // Stage two is a contrast stage built with -4.0f and 1.0f; it renders the same input
            // into tempFramebuffers.
            this.contrastFilter = new ContrastFilter(context, -4.0f, 1.0f);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // Stage three reads the contrast result as its main input and the filter group result
            // as its second input.
            this.filter9 = new Filter9(context);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.ready = false;
            // Stage four draws Filter9's output into the final target; it receives resId.
            this.textureBlendFilter = new TextureBlendFilter(context, resId);
            StateFlags.mode = 4;
            // Of the four stages, only textureBlendFilter is registered through setListener.
            this.setListener(this.textureBlendFilter);
            StateFlags.enabled = true;
            StateFlags.mode = 4;
        }

        /**
         * Calls super first, then each stage in the order that onDraw uses: filter group,
         * contrast, Filter9, blend.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            this.filterGroup.onInit();
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            this.contrastFilter.onInit();
            StateFlags.level = 6;
            this.filter9.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            this.textureBlendFilter.onInit();
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * Same order as onInit: the superclass first, then the four stages from first to last.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            this.filterGroup.onInitialized();
            StateFlags.enabled = true;
            StateFlags.level = 6;
            this.contrastFilter.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.mode = 4;
            this.filter9.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.ready = false;
            this.textureBlendFilter.onInitialized();
            StateFlags.enabled = false;
        }

        /**
         * Passes the size to the superclass and to every stage, then calls createFramebuffer with
         * that width and height for each of the three pairs. For example,
         * onOutputSizeChanged(1080, 1920) requests three 1080 by 1920 targets.
         */
        @Override
        public void onOutputSizeChanged(int width, int height) {
            super.onOutputSizeChanged(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            this.filterGroup.onOutputSizeChanged(width, height);
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            this.contrastFilter.onOutputSizeChanged(width, height);
            StateFlags.level = 6;
            this.filter9.onOutputSizeChanged(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            this.textureBlendFilter.onOutputSizeChanged(width, height);
            StateFlags.mode = 4;
            // A release leaves the id arrays null; they are made again here.
            if (this.framebuffers3 == null) {
                this.framebuffers3 = new int[]{-1};
                this.frameTextures = new int[]{-1};
                this.tempFramebuffers = new int[]{-1};
                this.passTextures = new int[]{-1};
                this.blendTextures = new int[]{-1};
                this.maskTextures = new int[]{-1};
            }
            // createFramebuffer receives the framebuffer array first and the texture array second.
            // Only this first call also receives halfFloatSupported.
            AllUtils.GlUtils.createFramebuffer(width, height, this.framebuffers3, this.frameTextures, halfFloatSupported);
            StateFlags.enabled = true;
            // This is the contrast target pair: tempFramebuffers receives the framebuffer id and
            // passTextures the texture, without the half-float flag.
            AllUtils.GlUtils.createFramebuffer(width, height, this.tempFramebuffers, this.passTextures);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.enabled = true;
            // This is the Filter9 target pair: blendTextures receives the framebuffer id and
            // maskTextures the texture.
            AllUtils.GlUtils.createFramebuffer(width, height, this.blendTextures, this.maskTextures);
            StateFlags.level = 6;
        }

        /**
         * Runs four passes in a fixed order, and later passes read textures written by earlier
         * ones, so the order cannot change. Passes one to three each bind their own framebuffer,
         * set the viewport to the inherited output size and clear to transparent black. The final
         * pass draws into the chosen framebuffer without clearing it.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Pass one: the filter group renders the input texture into framebuffers3, whose
            // texture is frameTextures[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers3[0]);
            StateFlags.ready = false;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateFlags.enabled = true;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.enabled = true;
            StateFlags.level = 6;
            // The group is given framebuffers3[0] as its target, in addition to that framebuffer
            // being bound here.
            this.filterGroup.setFramebuffer(this.framebuffers3[0]);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            // Reads textureId, the input to the whole group, with the caller's vertex and texture
            // buffers; every pass uses these same two buffers.
            this.filterGroup.onDraw(textureId, cubeBuffer, textureBuffer);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            // Each pass unbinds at its end, so framebuffer 0 stays bound until the next pass binds
            // its own.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            // Pass two: the contrast stage reads the original input texture, not pass one's
            // result, and writes into tempFramebuffers, whose texture is passTextures[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.tempFramebuffers[0]);
            StateFlags.ready = false;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateFlags.enabled = true;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.ready = false;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.level = 6;
            this.contrastFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.mode = 4;
            StateFlags.level = 6;
            // Pass three: blendTextures[0] is a framebuffer id, so it is bound here as the target;
            // its texture is maskTextures[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blendTextures[0]);
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.enabled = true;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            // frameTextures[0], the output of pass one, goes in as the second input together with
            // this filter's rotation and flip settings; passTextures[0] from pass two is the main
            // input on the next line.
            this.filter9.setSecondInputTexture(this.frameTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            this.filter9.onDraw(this.passTextures[0], cubeBuffer, textureBuffer);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.mode = 4;
            // The final target is the inherited framebuffers[0], with -1 meaning none. For
            // example, with framebuffers[0] still at -1 the result goes to the default framebuffer
            // 0; with an id such as 5 it goes to framebuffer 5.
            if (this.framebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            // Pass four: draws Filter9's output, maskTextures[0], into whichever framebuffer was
            // just bound; no clear is made first.
            this.textureBlendFilter.onDraw(this.maskTextures[0], cubeBuffer, textureBuffer);
            StateFlags.enabled = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * Releases the superclass first, then each stage that is not null, then deletes the GL
         * objects that onOutputSizeChanged created. Like every GLES20 call, this needs the GL
         * context to be current on the calling thread.
         */
        @Override
        public void release() {
            super.release();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            if (this.filterGroup != null) {
                this.filterGroup.release();
                StateFlags.mode = 4;
            }
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            if (this.contrastFilter != null) {
                this.contrastFilter.release();
                StateFlags.enabled = false;
            }
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.ready = false;
            if (this.filter9 != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                this.filter9.release();
                StateFlags.code = !StateFlags.ready ? 1 : 0;
            }
            // The blend stage frees its overlay texture and bitmap in releaseFramebuffers.
            if (this.textureBlendFilter != null) {
                this.textureBlendFilter.releaseFramebuffers();
            }
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.mode = 4;
            if (this.frameTextures != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                // Arrays are set to null after deletion so that a second release skips them.
                // Calling onDraw after release, before onOutputSizeChanged makes them again, would
                // then reach these null arrays.
                GLES20.glDeleteTextures(this.frameTextures.length, this.frameTextures, 0);
                StateFlags.enabled = true;
                this.frameTextures = null;
                StateFlags.ready = false;
            }
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            if (this.framebuffers3 != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                // framebuffers3 is deleted after its texture, frameTextures, above; both were
                // filled by the same createFramebuffer call.
                GLES20.glDeleteFramebuffers(this.framebuffers3.length, this.framebuffers3, 0);
                StateFlags.enabled = false;
                this.framebuffers3 = null;
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
            }
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.enabled = false;
            if (this.passTextures != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                // The contrast pair is deleted next: the texture passTextures here, then the
                // framebuffer tempFramebuffers below.
                GLES20.glDeleteTextures(this.passTextures.length, this.passTextures, 0);
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
                this.passTextures = null;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
            }
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            if (this.tempFramebuffers != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                GLES20.glDeleteFramebuffers(this.tempFramebuffers.length, this.tempFramebuffers, 0);
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                this.tempFramebuffers = null;
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
            }
            // The Filter9 pair is deleted last: the texture maskTextures, then the framebuffer
            // held in blendTextures.
            if (this.maskTextures != null) {
                GLES20.glDeleteTextures(this.maskTextures.length, this.maskTextures, 0);
                this.maskTextures = null;
            }
            // blendTextures holds a framebuffer id, which is why it goes to glDeleteFramebuffers
            // rather than glDeleteTextures.
            if (this.blendTextures != null) {
                GLES20.glDeleteFramebuffers(this.blendTextures.length, this.blendTextures, 0);
                this.blendTextures = null;
            }
        }
    }
}
