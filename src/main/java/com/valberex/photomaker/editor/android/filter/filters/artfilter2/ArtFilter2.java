/*
 * Builds an image filter that runs in two stages, each a member of one group: a chain of an
 * unsharp mask and two shader filters, then CompoFilter, which renders its input through passes of
 * its own. CompoFilter owns three offscreen framebuffer and texture pairs. The sketch filter and
 * the contrast filter each render the same input into one of them, Filter9 combines those two
 * results into the third, and the lookup filter draws that third result into CompoFilter's own
 * target or the default framebuffer. The four sub-filters are not group members, so CompoFilter
 * passes onInit, onInitialized, setOutputSize and releaseFramebuffers to each of them by hand, and
 * draw relies on setOutputSize having created the pairs. The code also writes the static
 * StateFlags fields throughout, and those values are shared by every instance.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter2;

import android.content.Context;
import android.opengl.GLES20;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ContrastFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Top-level filter group whose members are FilterGroup123 and then CompoFilter, in that order,
 * with CompoFilter also registered as the group's listener.
 */
public class ArtFilter2 extends AllUtils.BaseFilter.FilterGroup {
    /**
     * First member of the group, built and added before compoFilter.
     */
    private final FilterGroup123 filterGroup;
    /**
     * Second member of the group and also its listener, so it is kept in a field for the
     * setListener call.
     */
    private final CompoFilter compoFilter;

    /**
     * Creates and adds both members, sets compoFilter as listener, and then calls
     * onProgressChanged(50) and onProgressStopped(49). Those two calls come last, so both members
     * and the listener already exist when they run. Their effect is decided by the base group
     * class.
     */
    public ArtFilter2(Context context) {
        // StateFlags fields are static, so each write here is seen by every other user of
        // StateFlags. Each assignment to counter in this file stores 0, because "a".indexOf("a")
        // is 0.
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.enabled = false;
        // Building FilterGroup123 also runs its own StateFlags writes, which land between the
        // writes above and those below.
        this.filterGroup = new FilterGroup123(context);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        // The order of the addFilter calls fixes the member order: filterGroup first, compoFilter
        // second.
        addFilter(this.filterGroup);
        StateFlags.enabled = false;
        this.compoFilter = new CompoFilter(context);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // compoFilter is added only after filterGroup, so it is the later member of the group.
        addFilter(this.compoFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        // setListener receives compoFilter, not filterGroup.
        setListener(this.compoFilter);
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        // An int progress value of 50 is passed first, and then 49 is passed to onProgressStopped
        // below.
        onProgressChanged(50);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        onProgressStopped(49);
        StateFlags.ready = true;
    }

    /**
     * Returns true for every instance, so this group always reports that it needs a source
     * texture.
     */
    public boolean needsSourceTexture() {
        return true;
    }

    /**
     * Returns true for every instance, so this group always reports that it needs an output
     * texture.
     */
    public boolean needsOutputTexture() {
        return true;
    }

    /**
     * Group of three filters, created first and then added in the order unsharp mask, Filter2,
     * Filter3. It passes null to the base group constructor and keeps no fields of its own beyond
     * what the base holds.
     */
    public static class FilterGroup123 extends AllUtils.BaseFilter.FilterGroup {
        public FilterGroup123(Context context) {
            super(null);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // The unsharp mask gets 6.0f, 0.05f and 1 as fixed constructor arguments, and no
            // setter for them is called in this file.
            UnsharpMaskFilter uMask = new UnsharpMaskFilter(context, 6.0f, 0.05f, 1);
            StateFlags.dirty = false;
            StateFlags.ready = true;
            // Filter2 and Filter3 take their shader source from static fields, so the context
            // passed here does not change which shader they use.
            Filter2 softEdge = new Filter2(context);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.ready = true;
            Filter3 lut = new Filter3(context);
            StateFlags.dirty = false;
            // Members are added only after all three exist, and the addFilter order uMask,
            // softEdge, lut is the member order.
            addFilter(uMask);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            // softEdge is the second member, placed between the unsharp mask and the lookup stage.
            addFilter(softEdge);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // lut is the last member added to this group.
            addFilter(lut);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
        }
    }

    /**
     * Shader filter that pairs GlFilter.VERTEX_SHADER with the source of filter3.glsl. Each
     * override only calls the matching GlFilter method, with StateFlags writes around the call,
     * and sets no uniforms of its own.
     */
    public static class Filter3 extends GlFilter {
        /**
         * Read once when the class is first loaded, through GalleryApplication.getApplication(),
         * so the application object must exist before Filter3 is first used. Every instance shares
         * this string.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter2/filter3.glsl");

        static {
            // This static block runs after shaderSource above has been loaded, because static
            // initialisers run in source order.
            StateFlags.dirty = false;
        }

        /**
         * The shader program is built from the static shaderSource, whatever context is passed in.
         */
        public Filter3(Context context) {
            super(GlFilter.VERTEX_SHADER, shaderSource);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.level = 6;
        }

        /**
         * super.onInit is the only call here that reaches GL state; the lines around it only
         * change StateFlags.
         */
        @Override
        public void onInit() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            super.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = (StateFlags.ready ? 1 : 0) ^ 1;
        }

        /**
         * Forwards to GlFilter.onInitialized with StateFlags writes before and after it.
         */
        @Override
        public void onInitialized() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            super.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
        }

        /**
         * Draws textureId through the filter3 shader by passing the caller's cube and texture
         * buffers unchanged to GlFilter.draw.
         */
        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            super.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
        }
    }

    /**
     * Shader filter built like Filter3 but with filter2.glsl as its fragment source. It also
     * overrides onPreDraw, and each override calls the matching GlFilter method.
     */
    public static class Filter2 extends GlFilter {
        /**
         * Loaded once at class initialisation through the application object, so the application
         * must exist before Filter2 is first used. All instances share the string.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter2/filter2.glsl");
        public int outputFramebuffer = -1;

        static {
            // Runs after shaderSource is assigned, because static initialisers run in source
            // order.
            StateFlags.level = 6;
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * The shader comes from the static shaderSource, so the context argument does not select
         * it.
         */
        public Filter2(Context context) {
            super(GlFilter.VERTEX_SHADER, shaderSource);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
        }

        /**
         * Forwards to GlFilter.onInit with StateFlags writes on both sides of the call.
         */
        @Override
        public void onInit() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            super.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
        }

        /**
         * Calls the base onPreDraw without adding any uniform of its own.
         */
        @Override
        protected void onPreDraw() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            super.onPreDraw();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }

        /**
         * Forwards to GlFilter.onInitialized, then sets ready to true.
         */
        @Override
        public void onInitialized() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            super.onInitialized();
            StateFlags.ready = true;
        }

        /**
         * Calls GlFilter.draw before any StateFlags write, unlike the other overrides in this
         * file, which write first.
         */
        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
        }
    }

    /**
     * Progress filter that renders through four sub-filters and its own framebuffers instead of
     * adding them to a group. It is built with the default VERTEX_SHADER and FRAGMENT_SHADER pair,
     * but draw never calls super.draw, so every visible pass comes from a sub-filter.
     */
    public static class CompoFilter extends GlFilter.ProgressGlFilter {
        /**
         * Created by ProgressFilterFactory with 1.0f. It renders pass one from the caller's
         * texture.
         */
        private FilterGroup sketchFilter;
        /**
         * Contrast stage with fixed arguments -4.0f and 1.0f. It renders pass two from the same
         * caller texture as pass one.
         */
        private ContrastFilter colorFilter;
        /**
         * Combining stage: its main input is the contrast result and its second input is the
         * sketch result.
         */
        private Filter9 softFilter;
        /**
         * Lookup stage that uses the artfilter_vamvaki drawable. It draws the final pass and is
         * this filter's only progress listener.
         */
        private LookupFilter maskFilter;
        /**
         * Each of these single-element arrays holds one GL name. They are -1 until setOutputSize
         * fills them through createFramebuffers, and null after releaseFramebuffers until the next
         * setOutputSize. The first pair receives the sketch pass, the second the contrast pass, and
         * the third the combined pass that feeds maskFilter.
         */
        private int[] firstFramebuffers = new int[]{-1};
        /**
         * Texture attached to firstFramebuffers[0], holding the sketch result that pass three
         * reads as the second input.
         */
        private int[] firstTextures = new int[]{-1};
        private int[] secondFramebuffers = new int[]{-1};
        /**
         * Texture holding the contrast result that pass three reads as its main input.
         */
        private int[] secondTextures = new int[]{-1};
        private int[] thirdFramebuffers = new int[]{-1};
        /**
         * Texture holding the combined result, which the final pass gives to maskFilter.
         */
        private int[] thirdTextures = new int[]{-1};

        /**
         * Creates the four sub-filters in draw order. None of them is initialised or sized here;
         * that happens in onInit, onInitialized and setOutputSize.
         */
        public CompoFilter(Context context) {
            super(GlFilter.VERTEX_SHADER, GlFilter.FRAGMENT_SHADER);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            // The factory returns a FilterGroup, so the sketch stage can itself hold several
            // filters.
            this.sketchFilter = FilterProActivity.ProgressFilterFactory.create(context, 1.0f);
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            this.colorFilter = new ContrastFilter(context, -4.0f, 1.0f);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            this.softFilter = new Filter9(context);
            StateFlags.dirty = false;
            // The table image is named by a resource id, so the drawable must be present in the
            // package resources.
            this.maskFilter = new LookupFilter(context, R.drawable.artfilter_vamvaki);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            // Only maskFilter is the progress listener. All four sub-filters are driven by
            // hand in onInit, onInitialized, setOutputSize, draw and releaseFramebuffers, so any
            // new sub-filter must be wired into each of those methods.
            setListener(this.maskFilter);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }

        /**
         * Runs super.onInit first and then each sub-filter's onInit in draw order: sketch,
         * contrast, soft, mask. The sub-filters are only initialised through this method, because
         * no group does it for them.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            this.sketchFilter.onInit();
            StateFlags.ready = true;
            this.colorFilter.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.code = (StateFlags.ready ? 1 : 0) ^ 1;
            this.softFilter.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            this.maskFilter.onInit();
            StateFlags.enabled = false;
            StateFlags.level = 6;
        }

        /**
         * Mirrors onInit, calling super first and then each sub-filter's onInitialized in the same
         * order, which is the only path by which they receive it.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.dirty = false;
            StateFlags.dirty = false;
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            this.sketchFilter.onInitialized();
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            this.colorFilter.onInitialized();
            StateFlags.level = 6;
            StateFlags.dirty = false;
            this.softFilter.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            this.maskFilter.onInitialized();
            StateFlags.dirty = false;
        }

        /**
         * Sizes this filter and all four sub-filters to width by height, then creates the three
         * offscreen pairs at that same size. For example, setOutputSize(1080, 1920) gives each
         * sub-filter and each of the three textures a 1080 by 1920 size, so each pass covers the
         * full frame.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            // Each sub-filter is sized before the framebuffers exist, because none of them reads
            // those framebuffers while being sized.
            this.sketchFilter.setOutputSize(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            this.colorFilter.setOutputSize(width, height);
            StateFlags.ready = true;
            this.softFilter.setOutputSize(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.dirty = false;
            StateFlags.dirty = false;
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            this.maskFilter.setOutputSize(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // A release leaves the id arrays null; they are made again here.
            if (this.firstFramebuffers == null) {
                this.firstFramebuffers = new int[]{-1};
                this.firstTextures = new int[]{-1};
                this.secondFramebuffers = new int[]{-1};
                this.secondTextures = new int[]{-1};
                this.thirdFramebuffers = new int[]{-1};
                this.thirdTextures = new int[]{-1};
            }
            // All three framebuffer/texture pairs are created at width by height; only the first
            // call passes halfFloatSupported.
            AllUtils.GlUtils.createFramebuffer(width, height, this.firstFramebuffers, this.firstTextures, halfFloatSupported);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            AllUtils.GlUtils.createFramebuffer(width, height, this.secondFramebuffers, this.secondTextures);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            AllUtils.GlUtils.createFramebuffer(width, height, this.thirdFramebuffers, this.thirdTextures);
            StateFlags.enabled = false;
        }

        /**
         * Runs four passes in a fixed order, and each later pass reads textures written by an
         * earlier one, so moving a pass breaks the chain. Passes one and two both read the
         * caller's textureId, so the contrast pass does not see the sketch result.
         */
        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // First pass: sketch filter into the first framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.firstFramebuffers[0]);
            StateFlags.dirty = false;
            // Each offscreen pass uses the full outputWidth by outputHeight viewport, matching the
            // size setOutputSize gave the textures.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.level = 6;
            // Clearing to fully transparent black stops an earlier frame from showing through in
            // the sketch target.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            // The sketch filter is given the same framebuffer name that is bound above, so its own
            // drawing targets the first texture.
            this.sketchFilter.setFramebuffer(this.firstFramebuffers[0]);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            // Reads the caller's texture with the caller's cube and texture buffers.
            this.sketchFilter.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.dirty = false;
            StateFlags.ready = true;
            // Binding framebuffer 0 ends pass one before pass two binds its own target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.dirty = false;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // Second pass: contrast filter into the second framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.secondFramebuffers[0]);
            StateFlags.ready = true;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            // The second target is cleared to transparent black like the first, before the
            // contrast draw.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.dirty = false;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Contrast reads the original textureId, so its result does not depend on the sketch
            // pass.
            this.colorFilter.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            // Pass two ends by returning to the default framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            // Third pass: blend both results into the third framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.thirdFramebuffers[0]);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // The sketch result goes through setSecondInputTexture, which takes this filter's rotation and
            // flip values. The contrast result below goes through plain draw with the caller's
            // cube and texture buffers. No glClear or glViewport is issued for the third
            // framebuffer, so the viewport set for the second pass is still in effect when these
            // calls start.
            this.softFilter.setSecondInputTexture(this.firstTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            // secondTextures[0] holds the contrast output from pass two and is the main input of
            // the combining draw.
            this.softFilter.draw(this.secondTextures[0], cubeBuffer, textureBuffer);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.dirty = false;
            StateFlags.dirty = false;
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // Returning to framebuffer 0 means the final pass draws to the default framebuffer
            // unless the check below binds this filter's own target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.level = 6;
            StateFlags.enabled = false;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            // Resets the viewport to the full output size for the final pass.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            // Only the clear colour state is set here, and no glClear follows before the final
            // draw.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // Final pass: lookup filter into this filter's own target, if any
            if (this.framebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
            }
            // maskFilter reads the combined result of pass three. For example, when
            // framebuffers[0] is -1 the bind above is skipped, so this draw goes to framebuffer 0,
            // which was bound after pass three.
            this.maskFilter.draw(this.thirdTextures[0], cubeBuffer, textureBuffer);
            StateFlags.enabled = false;
        }

        /**
         * Frees the base framebuffers first, then each sub-filter's, then this filter's own three
         * pairs. Within each pair the texture is deleted before the framebuffer.
         */
        @Override
        public void releaseFramebuffers() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            super.releaseFramebuffers();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // Each sub-filter field is null-checked before its release call, so a null stage is
            // passed over and the others are still released.
            if (this.sketchFilter != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                this.sketchFilter.releaseFramebuffers();
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
            }
            if (this.colorFilter != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                // Releases the contrast stage's framebuffers after the sketch stage's.
                this.colorFilter.releaseFramebuffers();
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            if (this.softFilter != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.dirty = false;
                // Releases the combining stage's framebuffers.
                this.softFilter.releaseFramebuffers();
                StateFlags.enabled = false;
                StateFlags.ready = true;
            }
            if (this.maskFilter != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                // The lookup stage is released last among the sub-filters.
                this.maskFilter.releaseFramebuffers();
                StateFlags.dirty = false;
            }
            // Each array is set to null after its names are deleted, so a second call to
            // releaseFramebuffers skips the glDelete calls rather than deleting the same names
            // again. Because draw indexes these arrays, it may not run on this instance after
            // release until setOutputSize makes them again.
            if (this.firstTextures != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                // Each array has length 1, so this deletes the single texture name that
                // setOutputSize created.
                GLES20.glDeleteTextures(this.firstTextures.length, this.firstTextures, 0);
                StateFlags.ready = true;
                this.firstTextures = null;
                StateFlags.ready = true;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            }
            if (this.firstFramebuffers != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                // Deletes the framebuffer that held the sketch texture once that texture is gone.
                GLES20.glDeleteFramebuffers(this.firstFramebuffers.length, this.firstFramebuffers, 0);
                StateFlags.level = 6;
                this.firstFramebuffers = null;
                StateFlags.level = 6;
            }
            if (this.secondTextures != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                // Deletes the contrast result texture.
                GLES20.glDeleteTextures(this.secondTextures.length, this.secondTextures, 0);
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                this.secondTextures = null;
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
            }
            if (this.secondFramebuffers != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                // Deletes the framebuffer of the contrast pass.
                GLES20.glDeleteFramebuffers(this.secondFramebuffers.length, this.secondFramebuffers, 0);
                StateFlags.dirty = false;
                StateFlags.enabled = true;
                StateFlags.counter = "a".indexOf("a");
                this.secondFramebuffers = null;
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
            }
            if (this.thirdTextures != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                // Deletes the combined result texture that maskFilter read.
                GLES20.glDeleteTextures(this.thirdTextures.length, this.thirdTextures, 0);
                StateFlags.level = 6;
                this.thirdTextures = null;
                StateFlags.enabled = true;
                StateFlags.counter = "a".indexOf("a");
            }
            if (this.thirdFramebuffers != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.dirty = false;
                // Last deletion in this method. After it, all six arrays are null, which is the
                // state the check in setOutputSize looks for before making them again.
                GLES20.glDeleteFramebuffers(this.thirdFramebuffers.length, this.thirdFramebuffers, 0);
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                this.thirdFramebuffers = null;
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.dirty = false;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
            }
        }
    }
}
