/*
 * Builds a two-stage image effect for the editor's GL pipeline: an adjustable filter group
 * followed by a fixed four-pass composite. ArtFilter1 adds a FilterGroup1234 and then a
 * CompoFilter to its inherited group, registers the first one through setListener, and sets the
 * progress to 50 with 49 as the default. CompoFilter owns four sub-filters and three offscreen
 * framebuffer and texture pairs: setOutputSize sizes the sub-filters and allocates the pairs, draw
 * runs the four passes through them, and releaseFramebuffers frees everything and sets the id
 * arrays to null. Because a release leaves those arrays null, setOutputSize must run again after a
 * release before the next draw.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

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
 * Group of the two stages; the order of the addFilter calls in the constructor puts filterGroup
 * before compoFilter.
 */
public class ArtFilter1 extends AllUtils.BaseFilter.FilterGroup {
    /**
     * Added first, and also passed to setListener, so it is both a member of the group and the
     * object registered as listener.
     */
    private final FilterGroup1234 filterGroup;
    /**
     * Added second; it is created only after the progress values have been set.
     */
    private final CompoFilter compoFilter;

    /**
     * Construction order: create and add the first stage, register it as listener, set progress
     * and default progress, then create and add the composite. The listener is registered before
     * setProgress(50), so the first stage is already in place when the progress is first set.
     */
    public ArtFilter1(Context context) {
        StateFlags.dirty = false;
        StateFlags.level = 6;
        filterGroup = new FilterGroup1234(context);
        StateFlags.enabled = true;
        addFilter(filterGroup);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        setListener(filterGroup);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        // Starting progress is 50, one above the default of 49 set below; the two calls are
        // independent, so changing one does not change the other.
        setProgress(50);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        setDefaultProgress(49);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        // The composite uses the same Context; its constructor below makes no GL calls of its own,
        // so its GL objects come from onInit and setOutputSize.
        compoFilter = new CompoFilter(context);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.active = true;
        StateFlags.code = !StateFlags.active ? 1 : 0;
        addFilter(compoFilter);
        StateFlags.dirty = false;
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
    }

    /**
     * Returns true without checking any state, so a caller testing it always sees this group as
     * ready.
     */
    public boolean isFilterReady() {
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        return true;
    }

    /**
     * Always reports enabled, whatever the progress or the state of the two stages.
     */
    public boolean isFilterEnabled() {
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        return true;
    }

    /**
     * Renders the input through four sub-filters, passing results between them
     * through intermediate framebuffers.
     */
    public static class CompoFilter extends GlFilter {

        /**
         * Each GL id sits in a one-element array so the array can be handed to
         * AllUtils.GlUtils.createFramebuffer and to the GLES20 delete calls; draw reads index 0.
         * The value -1 is the start value before allocation, and null means released.
         */
        private int[] firstFramebuffer = {-1};
        private int[] secondFramebuffer = {-1};
        /**
         * Output of pass 1; pass 3 reads it as its second input.
         */
        private int[] firstTexture = {-1};
        /**
         * Output of pass 3 and the only input of pass 4.
         */
        private int[] thirdTexture = {-1};
        private int[] thirdFramebuffer = {-1};
        /**
         * Output of pass 2; pass 3 reads it as its main input.
         */
        private int[] secondTexture = {-1};
        /**
         * Pass 1: reads the caller's input texture and writes into firstFramebuffer.
         */
        private FilterGroup firstSubFilter;
        /**
         * Pass 2: also reads the caller's input texture, not pass 1's result, and writes into
         * secondFramebuffer.
         */
        private ContrastFilter secondSubFilter;
        /**
         * Pass 3: combines secondTexture as main input with firstTexture as second input and
         * writes into thirdFramebuffer.
         */
        private Filter9 thirdSubFilter;
        /**
         * Pass 4: draws thirdTexture into this filter's own framebuffer when one is set, otherwise
         * into the default framebuffer.
         */
        private Filter10 fourthSubFilter;

        /**
         * Passes the base GlFilter vertex and fragment shaders to the superclass, then only
         * creates the four sub-filters; none of them is initialised here, which is left to onInit
         * and onInitialized.
         */
        public CompoFilter(Context context) {
            super(GlFilter.VERTEX_SHADER,
                    GlFilter.FRAGMENT_SHADER);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.active = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            // Made by the factory with 2.0F and held as a FilterGroup; it is the only sub-filter
            // that draw also gives a framebuffer id.
            firstSubFilter = FilterProActivity.ProgressFilterFactory.create(context, 2.0F);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // The values -4.0F and 1.0F are fixed here, so the pass 2 result changes only with the
            // input texture.
            secondSubFilter = new ContrastFilter(context, -4.0F, 1.0F);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.dirty = false;
            thirdSubFilter = new Filter9(context);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            fourthSubFilter = new Filter10(context);
            StateFlags.code = !StateFlags.active ? 1 : 0;
        }

        /**
         * Runs the base initialisation and then onInit on each sub-filter once. The sub-filter
         * order here is first, fourth, third, second, unlike onInitialized, which goes first to
         * fourth.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.active = true;
            firstSubFilter.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            fourthSubFilter.onInit();
            StateFlags.enabled = true;
            thirdSubFilter.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            secondSubFilter.onInit();
            StateFlags.code = !StateFlags.active ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * Forwards the post-initialisation hook to every sub-filter in pass order after the base
         * hook; onInit on this filter should have run first so each sub-filter has had its own
         * onInit.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.active ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            firstSubFilter.onInitialized();
            StateFlags.enabled = false;
            StateFlags.enabled = false;
            secondSubFilter.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            thirdSubFilter.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.active ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            fourthSubFilter.onInitialized();
            StateFlags.dirty = false;
        }

        /**
         * Gives the size to the base filter and all four sub-filters, then allocates the three
         * intermediate targets at the same width and height. Example: for a 1080 by 1920 output,
         * all three textures are 1080 by 1920, and draw sets its viewport from outputWidth and
         * outputHeight before the passes that render into them.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.code = !StateFlags.active ? 1 : 0;
            firstSubFilter.setOutputSize(width, height);
            StateFlags.enabled = true;
            StateFlags.level = 6;
            secondSubFilter.setOutputSize(width, height);
            StateFlags.code = !StateFlags.active ? 1 : 0;
            StateFlags.dirty = true;
            thirdSubFilter.setOutputSize(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.enabled = false;
            fourthSubFilter.setOutputSize(width, height);
            StateFlags.enabled = true;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            // A release leaves the id arrays null; they are made again here.
            if (firstFramebuffer == null) {
                // Only firstFramebuffer is tested, which is enough because releaseFramebuffers
                // sets every non-null array to null, so after a release all six are null together
                // and all six are rebuilt with -1.
                firstFramebuffer = new int[]{-1};
                firstTexture = new int[]{-1};
                secondFramebuffer = new int[]{-1};
                secondTexture = new int[]{-1};
                thirdFramebuffer = new int[]{-1};
                thirdTexture = new int[]{-1};
            }
            // Only this target gets the inherited halfFloatSupported flag; it holds pass 1's
            // output, which pass 3 samples. The other two targets use the overload without that
            // flag.
            AllUtils.GlUtils.createFramebuffer(width, height, firstFramebuffer, firstTexture, halfFloatSupported);
            StateFlags.active = true;
            // Target for pass 2, allocated at the same size as the first.
            AllUtils.GlUtils.createFramebuffer(width, height, secondFramebuffer, secondTexture);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.active = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.active = true;
            // Target for pass 3, whose texture is the sole input of pass 4.
            AllUtils.GlUtils.createFramebuffer(width, height, thirdFramebuffer, thirdTexture);
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * Runs the four passes in fixed order, each binding its target before drawing: the first
         * two both sample textureId, the third combines their textures, and the fourth draws the
         * third's texture to the final target. The same vertex and texture coordinate buffers
         * serve all four passes, and the id arrays are indexed directly, so setOutputSize must
         * have run since the last release.
         */
        @Override
        public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            // Pass 1 target is bound, given the output-size viewport and cleared to transparent
            // black, so no pixels from an earlier frame remain in it.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, firstFramebuffer[0]);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.active = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.active = true;
            // Tells firstSubFilter to use firstFramebuffer as its target, the same id bound just
            // above.
            firstSubFilter.setFramebuffer(firstFramebuffer[0]);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.active ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            // Pass 1 reads the caller's original input texture.
            firstSubFilter.draw(textureId, vertexBuffer, textureBuffer);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.active ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.enabled = true;
            // Back to the default framebuffer before the next target is bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.active = true;
            StateFlags.active = true;
            // Pass 2 target gets the same bind, viewport and clear sequence as pass 1.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, secondFramebuffer[0]);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.active ? 1 : 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Pass 2 draws textureId again, so its result does not depend on pass 1; no
            // setFramebuffer call is made on this sub-filter.
            secondSubFilter.draw(textureId, vertexBuffer, textureBuffer);
            StateFlags.dirty = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.active = true;
            // Pass 3 target: no new viewport is set here, so the one set for pass 2, at the same
            // output size, still applies, and no glClear runs for this target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, thirdFramebuffer[0]);
            StateFlags.enabled = true;
            StateFlags.dirty = true;
            // The first pass's texture goes to the third sub-filter through setSecondInputTexture before draw
            // is called. The third sub-filter therefore samples both intermediate results in one
            // pass. Swapping the two texture arguments would swap their roles.
            thirdSubFilter.setSecondInputTexture(firstTexture[0], rotation, flipHorizontal, flipVertical);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            // secondTexture is the main input, so pass 3 reads pass 2's output directly and pass
            // 1's output through the second input set above.
            thirdSubFilter.draw(secondTexture[0], vertexBuffer, textureBuffer);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.active ? 1 : 0;
            // Returns to the default framebuffer with the output-size viewport before the final
            // pass.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.enabled = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.active ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.active ? 1 : 0;
            // Only the clear colour is set for the final pass; no glClear follows, so the final
            // target keeps whatever it held where pass 4 does not draw.
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            StateFlags.active = true;
            StateFlags.active = true;
            // Render into this filter's own framebuffer when one is set, otherwise to the screen
            if (framebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
            }
            // Pass 4 draws pass 3's texture; when framebuffers[0] is -1 the default framebuffer
            // bound above stays the target.
            fourthSubFilter.draw(thirdTexture[0], vertexBuffer, textureBuffer);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.enabled = true;
        }

        /**
         * Frees the base filter's framebuffers, then each sub-filter's, then the three pairs owned
         * here. Each sub-filter and each id array is checked for null on its own, so a second call
         * does no GL deletes for arrays already released.
         */
        @Override
        public void releaseFramebuffers() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // The base release runs first, before any sub-filter or owned target is touched.
            super.releaseFramebuffers();
            StateFlags.level = 6;
            StateFlags.enabled = true;
            if (firstSubFilter != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                firstSubFilter.releaseFramebuffers();
                StateFlags.enabled = true;
            }
            if (secondSubFilter != null) {
                secondSubFilter.releaseFramebuffers();
                StateFlags.level = 6;
            }
            if (thirdSubFilter != null) {
                thirdSubFilter.releaseFramebuffers();
                StateFlags.dirty = false;
                StateFlags.enabled = true;
            }
            if (fourthSubFilter != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.dirty = false;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                fourthSubFilter.releaseFramebuffers();
                StateFlags.dirty = true;
            }
            // Each texture is deleted before its framebuffer, and each array is then set to null,
            // which is what setOutputSize tests to rebuild them.
            if (firstTexture != null) {
                // The length passed is that of the one-element array, so exactly one id, at index
                // 0, is deleted.
                GLES20.glDeleteTextures(firstTexture.length, firstTexture, 0);
                StateFlags.enabled = false;
                firstTexture = null;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
            }
            if (firstFramebuffer != null) {
                // Framebuffer ids are deleted the same way, one id from index 0.
                GLES20.glDeleteFramebuffers(firstFramebuffer.length, firstFramebuffer, 0);
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                firstFramebuffer = null;
                StateFlags.code = !StateFlags.active ? 1 : 0;
            }
            // The second pair follows the same texture-then-framebuffer, delete-then-null order as
            // the first.
            if (secondTexture != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.code = !StateFlags.active ? 1 : 0;
                GLES20.glDeleteTextures(secondTexture.length, secondTexture, 0);
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                secondTexture = null;
                StateFlags.level = 6;
            }
            if (secondFramebuffer != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.active = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.active ? 1 : 0;
                GLES20.glDeleteFramebuffers(secondFramebuffer.length, secondFramebuffer, 0);
                StateFlags.active = true;
                StateFlags.code = !StateFlags.active ? 1 : 0;
                secondFramebuffer = null;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.enabled = false;
            }
            // The third pair is released last, again texture before framebuffer.
            if (thirdTexture != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                GLES20.glDeleteTextures(thirdTexture.length, thirdTexture, 0);
                StateFlags.code = !StateFlags.active ? 1 : 0;
                thirdTexture = null;
                StateFlags.dirty = true;
            }
            if (thirdFramebuffer != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.active ? 1 : 0;
                GLES20.glDeleteFramebuffers(thirdFramebuffer.length, thirdFramebuffer, 0);
                StateFlags.dirty = false;
                // After this line all six id arrays are null, so draw cannot run again until
                // setOutputSize has rebuilt them.
                thirdFramebuffer = null;
                StateFlags.code = !StateFlags.active ? 1 : 0;
            }
        }
    }
}
