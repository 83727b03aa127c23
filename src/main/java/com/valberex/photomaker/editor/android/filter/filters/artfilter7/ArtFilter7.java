/*
 * Builds a two-member filter chain, a FilterGroup123 followed by a CompoFilter, and sets its
 * listener and progress values once in the constructor. CompoFilter's draw sends one input texture
 * through four filters in sequence, using three offscreen framebuffer and texture pairs sized in
 * setOutputSize and deleted in releaseFramebuffers. CompoFilter forwards onInit, onInitialized,
 * setOutputSize and releaseFramebuffers to its four stages in the order they draw. After a release
 * its id arrays are null, so draw needs setOutputSize to run again first. Many statements write
 * static fields of StateFlags; within this file those values are only read back into other
 * StateFlags fields.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ContrastFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * The two members are added in the constructor and keep that order. The two boolean methods return
 * fixed values and do not query either member.
 */
public class ArtFilter7 extends AllUtils.BaseFilter.FilterGroup {

    /**
     * First member of the chain; kept as a field because it is also the object passed to
     * setListener.
     */
    private final FilterGroup123 filterGroup;
    /**
     * Second member of the chain; its four-stage drawing is defined in the nested class below.
     */
    private  final CompoFilter compoFilter;


    /**
     * Always returns true. The StateFlags writes before it do not affect the result;
     * "a".indexOf("a") evaluates to 0, so each of those lines sets counter to 0.
     */
    public boolean isPreviewEnabled() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        return true;
    }

    /**
     * Always returns true, with the same kind of StateFlags writes first; none of them decides the
     * result.
     */
    public boolean isProcessing() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        return true;
    }

    /**
     * Sets up the chain in a fixed sequence: filterGroup, then compoFilter, then the listener,
     * then the default and current progress. The StateFlags writes between these steps only touch
     * static fields and pass nothing to the filters.
     */
    public ArtFilter7(Context context) {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        // Created and stored before addFilter, so the same instance is both the chain's first
        // member and, later, the listener.
        filterGroup = new FilterGroup123(context);
        StateFlags.dirty = true;
        StateFlags.dirty = false;
        // Adding filterGroup before compoFilter fixes their order in the chain.
        addFilter(filterGroup);

        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        // Creating the CompoFilter also creates its four stage filters, since its constructor
        // builds them.
        compoFilter = new CompoFilter(context);
        // ready was set true two statements up, so this stores 0 in code: !true is false, which
        // selects 0.
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        addFilter(compoFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        // Only filterGroup is registered as the listener; compoFilter is not.
        setListener(filterGroup);
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        // The default is recorded as 50, while the setProgress call further down sets the current
        // value to 49, so the two start one apart.
        setDefaultProgress(50);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        setProgress(49);
        StateFlags.ready = true;
    }

    /**
     * Keeps three framebuffer and texture pairs, each id array holding one GL name at index 0. -1
     * marks a pair not yet made, and null marks one deleted by releaseFramebuffers. Which array
     * feeds which stage is fixed by draw, not by the field names.
     */
    public static class CompoFilter extends GlFilter.ProgressGlFilter {

        /**
         * Colour attachment of resultFramebuffers; receives secondStage's output and becomes
         * thirdStage's main input.
         */
        private int[] outputTextures = {-1};
        /**
         * Target of firstStage; created together with sourceTextures as one pair.
         */
        private int[] stageFramebuffers = {-1};
        /**
         * Target of thirdStage; its attachment blendTextures is what lastStage draws.
         */
        private int[] blendFramebuffers = {-1};
        /**
         * Holds the blend made by thirdStage and is the only input of lastStage.
         */
        private int[] blendTextures = {-1};
        /**
         * Colour attachment of stageFramebuffers; holds firstStage's result and is handed to
         * thirdStage as its second input.
         */
        private int[] sourceTextures = {-1};
        /**
         * Target of secondStage, paired with outputTextures.
         */
        private int[] resultFramebuffers = {-1};
        /**
         * Draws the original input into stageFramebuffers during the first pass.
         */
        private FilterGroup firstStage;
        /**
         * Draws the same original input into resultFramebuffers during the second pass.
         */
        private ContrastFilter secondStage;
        /**
         * Takes two textures: outputTextures as its main input and sourceTextures as its second
         * input.
         */
        private com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9 thirdStage;
        /**
         * Draws the blend last. Its type is the bare name Filter9, which Java resolves on its own,
         * while thirdStage spells out the package of its Filter9.
         */
        private Filter9 lastStage;

        /**
         * Makes no GL calls itself. The stages get their GL setup through onInit and
         * setOutputSize, and the pairs are made in setOutputSize.
         */
        public CompoFilter(Context context) {
            // draw below never calls super.draw, so all pixels come from the four stages rather
            // than from the shaders passed here.
            super(GlFilter.VERTEX_SHADER, GlFilter.FRAGMENT_SHADER);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            // The factory returns the FilterGroup used as the first stage; 2.0F is passed through
            // as given.
            firstStage = FilterProActivity.ProgressFilterFactory.create(context, 2.0F);
            StateFlags.level = 6;
            StateFlags.ready = true;
            // The two float arguments are passed to the contrast stage as they stand.
            secondStage = new ContrastFilter(context, -4.0F, 1.0F);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            thirdStage = new com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9(context);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            lastStage = new Filter9(context);
            StateFlags.dirty = false;
        }

        /**
         * Runs super.onInit first, then each stage's onInit in the order the stages draw.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            // Each stage is initialized here directly because the stages are private fields and
            // are not added to any group; CompoFilter is their only owner.
            firstStage.onInit();
            StateFlags.level = 6;
            StateFlags.ready = true;
            secondStage.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            thirdStage.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            lastStage.onInit();
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }

        /**
         * Sizes the base filter and all four stages to width by height, then makes the three pairs
         * at that same size. For setOutputSize(1080, 720), each of the three pairs is made 1080 by
         * 720.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Stages are sized in the order they draw, before any of this filter's own pairs are
            // made.
            firstStage.setOutputSize(width, height);
            StateFlags.level = 6;
            secondStage.setOutputSize(width, height);
            StateFlags.ready = true;
            thirdStage.setOutputSize(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            lastStage.setOutputSize(width, height);
            StateFlags.ready = true;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // A release leaves the id arrays null; they are made again here.
            if (stageFramebuffers == null) {
                stageFramebuffers = new int[]{-1};
                sourceTextures = new int[]{-1};
                resultFramebuffers = new int[]{-1};
                outputTextures = new int[]{-1};
                blendFramebuffers = new int[]{-1};
                blendTextures = new int[]{-1};
            }
            // Only the first-stage pair is created with halfFloatSupported. The other two pairs use
            // the default options of createFramebuffer.
            AllUtils.GlUtils.createFramebuffer(
                    width, height, stageFramebuffers, sourceTextures, halfFloatSupported);
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            // Second pair, the target of secondStage; draw later reads both ids from index 0 of
            // these arrays.
            AllUtils.GlUtils.createFramebuffer(width, height, resultFramebuffers, outputTextures);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // Third pair, where thirdStage writes the blend that lastStage reads.
            AllUtils.GlUtils.createFramebuffer(width, height, blendFramebuffers, blendTextures);
            StateFlags.ready = true;
        }

        // Two stages render the input offscreen, the third blends both results,
        // and the last one draws the blend to the output framebuffer.
        @Override
        public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            // This is the first pass. stageFramebuffers must be non-null here: after
            // releaseFramebuffers it is null, and indexing it throws NullPointerException until
            // setOutputSize runs again.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, stageFramebuffers[0]);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // The viewport covers the whole output. The clear that follows sets colour to
            // transparent black (0, 0, 0, 0) and wipes colour and depth before firstStage draws.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.level = 6;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            // firstStage is given the id of the framebuffer it is drawing into before its draw is
            // called.
            firstStage.setFramebuffer(stageFramebuffers[0]);
            StateFlags.dirty = true;
            // Reads the original textureId; the result lands in sourceTextures[0].
            firstStage.draw(textureId, vertexBuffer, textureBuffer);
            StateFlags.ready = true;
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Binding 0 between passes means no pass keeps writing into the previous pass's
            // target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            // The second pass targets resultFramebuffers and gets its own viewport and clear, so
            // nothing left from an earlier frame shows through.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, resultFramebuffers[0]);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Also reads the original textureId rather than the first pass's result, so the two
            // offscreen results come independently from the same input.
            secondStage.draw(textureId, vertexBuffer, textureBuffer);
            StateFlags.ready = true;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.dirty = true;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            // The third pass binds the blend target without setting a viewport or clearing. The
            // viewport from the second pass is still in force and matches this pair's size.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blendFramebuffers[0]);
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            // sourceTextures[0], the first pass's result, goes in as the second input, together
            // with this filter's rotation and flip settings.
            thirdStage.setSecondInputTexture(sourceTextures[0], rotation, flipHorizontal, flipVertical);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // outputTextures[0], the second pass's result, is the main input; the output lands in
            // blendTextures[0].
            thirdStage.draw(outputTextures[0], vertexBuffer, textureBuffer);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // Returns to framebuffer 0 before the final pass picks its target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            // The final pass resets the viewport and clear colour but issues no glClear before
            // lastStage draws.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.dirty = true;
            // framebuffers is the base filter's own target. -1 means none was set, and the last
            // pass then draws to framebuffer 0, which was bound just above.
            if (framebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
            }
            // Reads the blend from the third pass; this is the only pass whose output leaves the
            // three offscreen pairs.
            lastStage.draw(blendTextures[0], vertexBuffer, textureBuffer);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
        }

        /**
         * Releases the base filter, then each stage, then this filter's three pairs. Each block is
         * skipped when its field is null, so a second call deletes nothing more. If setOutputSize
         * never ran, the arrays still hold -1; as an unsigned GL name this matches no object, and
         * OpenGL ES ignores unknown names in delete calls.
         */
        @Override
        public void releaseFramebuffers() {
            super.releaseFramebuffers();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            if (firstStage != null) {
                firstStage.releaseFramebuffers();
                StateFlags.dirty = true;
                StateFlags.code = !StateFlags.ready ? 1 : 0;
            }
            if (secondStage != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                secondStage.releaseFramebuffers();
                StateFlags.code = !StateFlags.ready ? 1 : 0;
            }
            if (thirdStage != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                thirdStage.releaseFramebuffers();
                StateFlags.enabled = true;
                StateFlags.counter = "a".indexOf("a");
            }
            if (lastStage != null) {
                lastStage.releaseFramebuffers();
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
            }
            // Each array is set to null right after its delete. setOutputSize detects this through
            // stageFramebuffers and then rebuilds all six arrays.
            if (sourceTextures != null) {
                GLES20.glDeleteTextures(sourceTextures.length, sourceTextures, 0);
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                sourceTextures = null;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            }
            // Deletion goes pair by pair, each texture before its framebuffer: first-stage pair,
            // then second-stage pair, then blend pair.
            if (stageFramebuffers != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.counter = "a".indexOf("a");
                GLES20.glDeleteFramebuffers(stageFramebuffers.length, stageFramebuffers, 0);
                StateFlags.level = 6;
                stageFramebuffers = null;
                StateFlags.ready = true;
                StateFlags.code = !StateFlags.ready ? 1 : 0;
            }
            if (outputTextures != null) {
                GLES20.glDeleteTextures(outputTextures.length, outputTextures, 0);
                StateFlags.ready = true;
                StateFlags.dirty = true;
                outputTextures = null;
                StateFlags.enabled = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            if (resultFramebuffers != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.level = 6;
                GLES20.glDeleteFramebuffers(resultFramebuffers.length, resultFramebuffers, 0);
                StateFlags.ready = true;
                resultFramebuffers = null;
                StateFlags.enabled = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            if (blendTextures != null) {
                GLES20.glDeleteTextures(blendTextures.length, blendTextures, 0);
                StateFlags.dirty = false;
                blendTextures = null;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.level = 6;
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            if (blendFramebuffers != null) {
                GLES20.glDeleteFramebuffers(blendFramebuffers.length, blendFramebuffers, 0);
                StateFlags.level = 6;
                blendFramebuffers = null;
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
            }
        }


        /**
         * Forwards the initialized callback to the base filter and then to the four stages.
         */
        @Override
        public void onInitialized() {
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.dirty = false;
            // The base filter's callback runs before any stage's.
            super.onInitialized();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            // Stages are notified in the same order as in onInit and draw.
            firstStage.onInitialized();
            StateFlags.dirty = true;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            secondStage.onInitialized();
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            thirdStage.onInitialized();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            lastStage.onInitialized();
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
        }
    }
}
