/*
 * Builds a two-stage art effect as a filter group: a FilterGroup1234 member followed by a
 * CompoFilter that renders in three GL passes through two off-screen framebuffers. CompoFilter
 * draws the input once through a factory-made group filter into its first framebuffer and once
 * through a ContrastFilter into its second, then hands both textures to Filter9, which writes to
 * CompoFilter's own target framebuffer when it has one. Sub-filter setup follows the host
 * lifecycle: onInit and onInitialized are forwarded first, setOutputSize then allocates the
 * intermediate framebuffers, and draw relies on both having run. releaseFramebuffers deletes those
 * framebuffers and leaves the id arrays null until the next setOutputSize. Filter1 and
 * TextureBlendFilter are separate GL filters that each feed one extra uniform to their shader: the
 * output size, or a bitmap texture bound on unit 3.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ContrastFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Group whose members and progress settings are all fixed in the constructor: FilterGroup1234 is
 * added before CompoFilter, with a progress limit of 60 and a starting value of 49.
 */
public class ArtFilter5 extends AllUtils.BaseFilter.FilterGroup {

    /**
     * First member added to the group, so it is placed before compoFilter in the group's list.
     */
    private final FilterGroup1234 filterGroup;

    /**
     * Second and last member added; its draw ends with Filter9 writing either to the framebuffer
     * CompoFilter was given or, when that id is -1, to the default framebuffer.
     */
    private final CompoFilter compoFilter;

    /**
     * setListener runs before setMaxProgress(60) and setProgress(49), so both values are set while
     * FilterGroup1234 is already registered. CompoFilter is created and added last.
     */
    public ArtFilter5(Context context) {
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        FilterGroup1234 filterGroup1234 = new FilterGroup1234(context);
        this.filterGroup = filterGroup1234;
        StateFlags.level = 6;
        // The same FilterGroup1234 instance is both a member filter and the listener below.
        addFilter(filterGroup1234);
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        setListener(filterGroup1234);
        StateFlags.active = true;
        // Upper bound of the progress range; the starting value of 49 set below lies inside it.
        setMaxProgress(60);
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.state = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        setProgress(49);
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.state = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        // Only Java objects are made here; CompoFilter's four framebuffer and texture ids stay -1
        // until setOutputSize creates the real GL objects.
        CompoFilter compoFilter = new CompoFilter(context);
        this.compoFilter = compoFilter;
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.level = 6;
        addFilter(compoFilter);
        StateFlags.active = true;
    }

    /**
     * Returns true for every instance; the result does not depend on any field or on StateFlags.
     */
    public boolean isBlendEnabled() {
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        return true;
    }

    /**
     * Returns true for every instance, in the same way as isBlendEnabled.
     */
    public boolean isTextureEnabled() {
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        return true;
    }

    /**
     * Single-pass filter whose fragment shader receives the current output size, in pixels,
     * through the u_Size uniform on every draw.
     */
    public static class Filter1 extends GlFilter {

        /**
         * Static, so the shader source is read once, when the class is first initialized, and
         * shared by every Filter1. Reading it needs GalleryApplication.getApplication() to return
         * the application at that moment.
         */
        private static String fragmentShader = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter1.glsl");

        private int sizeLocation;

        static {
            StateFlags.level = 6;
            StateFlags.level = 6;
        }

        public Filter1(Context context) {
            // Pairs the shared GlFilter vertex shader with the fragment source loaded above.
            super(GlFilter.VERTEX_SHADER, fragmentShader);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
        }

        @Override
        public void onInit() {
            super.onInit();
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            // Looked up after super.onInit so that this.program refers to the linked program. If
            // the shader has no active u_Size, GL returns -1, and the later glUniform2f with
            // location -1 is silently ignored.
            this.sizeLocation = GLES20.glGetUniformLocation(this.program, "u_Size");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
        }

        @Override
        protected void onPreDraw() {
            super.onPreDraw();
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.active = true;
            // The int width and height are widened to float; for a 1080x1920 output the shader
            // sees u_Size = (1080.0, 1920.0). glUniform writes to the program in use, so this
            // depends on Filter1's program being current whenever onPreDraw is called.
            GLES20.glUniform2f(this.sizeLocation, getOutputWidth(), getOutputHeight());
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = !StateFlags.ready ? 1 : 0;
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
        }
    }

    /**
     * Three-pass filter. Its own program uses the default GlFilter shaders, but its draw never
     * runs that program: the visible result comes from Filter9 combining the two intermediate
     * textures.
     */
    public static class CompoFilter extends GlFilter {

        /**
         * Color texture of the first framebuffer. Each id sits in a one-slot array so it can be
         * handed to createFramebuffer and glDelete* together; -1 means not yet created. After pass
         * 1 it holds the group filter's output, which becomes Filter9's second input.
         */
        private int[] firstTextures;

        /**
         * Render target of pass 1; it is also handed to the group filter as that filter's
         * framebuffer.
         */
        private int[] firstFramebuffers;

        /**
         * Color texture of the second framebuffer. After pass 2 it holds the contrast output,
         * which Filter9 draws as its main input.
         */
        private int[] secondTextures;

        /**
         * Render target of pass 2.
         */
        private int[] secondFramebuffers;

        /**
         * Pass 1 filter, obtained from the factory with 1.0f. Because it is not a group member,
         * each lifecycle call reaches it only through CompoFilter's forwarding.
         */
        private FilterGroup groupFilter;

        /**
         * Pass 2 filter, built with -4.0f and 1.0f. It draws into whatever framebuffer is bound,
         * which in draw is the second one.
         */
        private ContrastFilter contrastFilter;

        /**
         * Pass 3 filter. It takes the contrast texture as its main input and the group-filter
         * texture as its second input.
         */
        private Filter9 filter9;

        /**
         * The id arrays start at -1, and no GL call is made for them here. The three sub-filters
         * are only constructed; their GL setup waits until onInit forwards to them.
         */
        public CompoFilter(Context context) {
            super(GlFilter.VERTEX_SHADER, GlFilter.FRAGMENT_SHADER);
            this.firstTextures = new int[]{-1};
            this.firstFramebuffers = new int[]{-1};
            this.secondTextures = new int[]{-1};
            this.secondFramebuffers = new int[]{-1};
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            this.groupFilter = FilterProActivity.ProgressFilterFactory.create(context, 1.0f);
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = !StateFlags.ready ? 1 : 0;
            this.contrastFilter = new ContrastFilter(context, -4.0f, 1.0f);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = 1 ^ (StateFlags.ready ? 1 : 0);
            this.filter9 = new Filter9(context);
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
        }

        @Override
        public void onInit() {
            super.onInit();
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = !StateFlags.ready ? 1 : 0;
            this.groupFilter.onInit();
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            this.contrastFilter.onInit();
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            this.filter9.onInit();
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            this.groupFilter.onInitialized();
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            this.contrastFilter.onInitialized();
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            this.filter9.onInitialized();
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
        }

        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            this.groupFilter.setOutputSize(width, height);
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            this.contrastFilter.setOutputSize(width, height);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            this.filter9.setOutputSize(width, height);
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = !StateFlags.ready ? 1 : 0;
            // A release leaves the id arrays null; they are made again here.
            if (this.firstFramebuffers == null) {
                // Each array gets a fresh -1 slot for createFramebuffer to fill. Testing only
                // firstFramebuffers is enough because releaseFramebuffers nulls all four arrays in
                // the same call.
                this.firstFramebuffers = new int[]{-1};
                this.firstTextures = new int[]{-1};
                this.secondFramebuffers = new int[]{-1};
                this.secondTextures = new int[]{-1};
            }
            // Only the first buffer is created with halfFloatSupported; the second is created
            // without it.
            AllUtils.GlUtils.createFramebuffer(width, height, this.firstFramebuffers, this.firstTextures, halfFloatSupported);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            AllUtils.GlUtils.createFramebuffer(width, height, this.secondFramebuffers, this.secondTextures);
            StateFlags.active = true;
            StateFlags.level = 6;
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
        }

        @Override
        public void releaseFramebuffers() {
            super.releaseFramebuffers();
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            if (this.groupFilter != null) {
                StateFlags.state = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.state = !StateFlags.ready ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 6;
                this.groupFilter.releaseFramebuffers();
                StateFlags.enabled = true;
                StateFlags.index = "a".indexOf("a");
                StateFlags.state = !StateFlags.ready ? 1 : 0;
            }
            if (this.contrastFilter != null) {
                this.contrastFilter.releaseFramebuffers();
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = true;
            }
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.active = true;
            if (this.filter9 != null) {
                this.filter9.releaseFramebuffers();
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
            }
            // Deletes one id at a time, the array length being 1. The array is set to null
            // afterwards, and that null is the signal setOutputSize uses to rebuild all four
            // arrays.
            if (this.firstTextures != null) {
                StateFlags.state = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = true;
                StateFlags.mode = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                GLES20.glDeleteTextures(this.firstTextures.length, this.firstTextures, 0);
                StateFlags.state = !StateFlags.ready ? 1 : 0;
                StateFlags.level = 6;
                this.firstTextures = null;
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.index = "a".indexOf("a");
            }
            if (this.firstFramebuffers != null) {
                StateFlags.state = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 6;
                GLES20.glDeleteFramebuffers(this.firstFramebuffers.length, this.firstFramebuffers, 0);
                StateFlags.enabled = false;
                StateFlags.index = "a".indexOf("a");
                this.firstFramebuffers = null;
                StateFlags.active = true;
            }
            if (this.secondTextures != null) {
                GLES20.glDeleteTextures(this.secondTextures.length, this.secondTextures, 0);
                StateFlags.state = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = true;
                StateFlags.mode = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 6;
                this.secondTextures = null;
                StateFlags.level = 6;
                StateFlags.state = !StateFlags.ready ? 1 : 0;
            }
            if (this.secondFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.secondFramebuffers.length, this.secondFramebuffers, 0);
                StateFlags.state = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.state = !StateFlags.ready ? 1 : 0;
                StateFlags.ready = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.index = "a".indexOf("a");
                this.secondFramebuffers = null;
                StateFlags.enabled = true;
                StateFlags.index = "a".indexOf("a");
            }
        }

        @Override
        public void draw(int inputTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Pass 1: the factory group filter renders inputTexture into the first framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.firstFramebuffers[0]);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            // The viewport is global GL state, not stored per framebuffer, so it is set again
            // after each bind to cover the full intermediate size.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateFlags.level = 6;
            // Clearing to transparent black means any pixel a pass leaves unwritten reads as
            // (0,0,0,0) in pass 3.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            // The group filter is given the first framebuffer as its target, so its output ends up
            // in firstTextures[0].
            this.groupFilter.setFramebuffer(this.firstFramebuffers[0]);
            StateFlags.active = true;
            this.groupFilter.draw(inputTexture, cubeBuffer, textureBuffer);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            // Rebinding the default framebuffer, 0, ends pass 1 before the next target is bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            // Pass 2: the contrast filter reads the original inputTexture, not the pass 1 result.
            // Both intermediate textures are therefore derived independently from the same input.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.secondFramebuffers[0]);
            StateFlags.active = true;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.level = 6;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            this.contrastFilter.draw(inputTexture, cubeBuffer, textureBuffer);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            // Pass 3 setup: the pass 1 texture becomes Filter9's second input, along with this
            // filter's rotation and flip flags. It must be set before Filter9.draw samples it.
            this.filter9.setSecondInputTexture(this.firstTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = !StateFlags.ready ? 1 : 0;
            // framebuffers[0] is the output target this filter was given. When it is -1 there is
            // no target; the bind is skipped and Filter9 draws into whatever is bound, which after
            // the unbind above is the default framebuffer 0.
            if (this.framebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
            }
            // The contrast texture is Filter9's main input; what Filter9 writes here is
            // CompoFilter's final output.
            this.filter9.draw(this.secondTextures[0], cubeBuffer, textureBuffer);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
        }
    }

    /**
     * Progress-driven filter whose shader samples a second image, decoded from a drawable
     * resource, through the inputImageTexture2 sampler on texture unit 3.
     */
    public static class TextureBlendFilter extends GlFilter.ProgressGlFilter {

        /**
         * Static shader source, loaded once at class initialization and shared by every instance.
         */
        private static String fragmentShader = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter5/filter4.glsl");

        /**
         * The CPU copy of the overlay image. It is kept so the GL upload can be queued for later,
         * and so releaseFramebuffers can recycle it.
         */
        private Bitmap textureBitmap;

        private int textureLocation;

        /**
         * -1 means no texture has been uploaded yet. The queued upload runs only while it is -1,
         * and releaseFramebuffers sets it back to -1 after deleting the texture.
         */
        public int textureId = -1;

        static {
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
        }

        /**
         * Decoding happens on the calling thread. If decodeResource returns null, setBitmap stores
         * null and queues nothing, so textureId stays -1.
         */
        public TextureBlendFilter(Context context, int resId) {
            super(GlFilter.VERTEX_SHADER, fragmentShader);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            setBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = 1 ^ (StateFlags.ready ? 1 : 0);
        }

        @Override
        public void onInit() {
            super.onInit();
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Looked up after super.onInit so that getProgram() returns the linked program.
            this.textureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }

        @Override
        protected void onPreDraw() {
            super.onPreDraw();
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            // Unit 3 must match three places: the unit activated before uploading in setBitmap,
            // this bind, and the value 3 passed to glUniform1i below. Changing the unit means
            // changing all three.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            // A sampler uniform takes the texture unit index, 3, not the texture id.
            GLES20.glUniform1i(this.textureLocation, 3);
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
        }

        @Override
        public void releaseFramebuffers() {
            super.releaseFramebuffers();
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Guarded so that a bitmap already recycled elsewhere is not recycled a second time.
            if (this.textureBitmap != null && !this.textureBitmap.isRecycled()) {
                this.textureBitmap.recycle();
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                this.textureBitmap = null;
                StateFlags.state = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = true;
            }
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.index = "a".indexOf("a");
            // Wrapped in a one-element array because glDeleteTextures takes a count and an array.
            int[] textures = {this.textureId};
            GLES20.glDeleteTextures(textures.length, textures, 0);
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            this.textureId = -1;
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
        }

        /**
         * Stores and queues only a null or live bitmap; a recycled bitmap is ignored and leaves
         * textureBitmap as it was. Example: null clears textureBitmap and queues nothing, while a
         * live bitmap is stored and an upload is queued.
         */
        public void setBitmap(final Bitmap bitmap) {
            StateFlags.state = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            if (bitmap == null || !bitmap.isRecycled()) {
                this.textureBitmap = bitmap;
                StateFlags.ready = false;
                StateFlags.index = "a".indexOf("a");
                if (this.textureBitmap == null) {
                    return;
                }
                // The texture is uploaded on the GL thread before the next draw
                runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        StateFlags.state = 2;
                        StateFlags.index = "a".indexOf("a");
                        StateFlags.mode = 4;
                        StateFlags.index = "a".indexOf("a");
                        StateFlags.level = 6;
                        // The upload happens only while no texture exists. If textureId already
                        // holds an id when the runnable runs, it does nothing, and the newly
                        // stored bitmap is not uploaded until releaseFramebuffers resets
                        // textureId.
                        if (TextureBlendFilter.this.textureId == -1) {
                            // The bitmap captured by the runnable can be recycled between queuing
                            // and running, for example by releaseFramebuffers. A recycled bitmap
                            // cannot be uploaded, so the run stops and textureId stays -1.
                            if (bitmap.isRecycled()) {
                                StateFlags.state = 2;
                                StateFlags.index = "a".indexOf("a");
                                StateFlags.state = !StateFlags.ready ? 1 : 0;
                                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                                StateFlags.mode = 4;
                                StateFlags.index = "a".indexOf("a");
                                StateFlags.ready = true;
                                StateFlags.index = "a".indexOf("a");
                                return;
                            }
                            // Unit 3 is made active before loadTexture, so any binding loadTexture
                            // makes happens on the same unit that onPreDraw later samples.
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                            StateFlags.state = 2;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.state = !StateFlags.ready ? 1 : 0;
                            StateFlags.active = false;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.mode = 4;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.level = 6;
                            // The returned id replaces -1, so any later queued run skips the
                            // upload until releaseFramebuffers resets it.
                            TextureBlendFilter.this.textureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                            StateFlags.state = 2;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.enabled = false;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.level = 6;
                            StateFlags.mode = 4;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.ready = false;
                            StateFlags.index = "a".indexOf("a");
                        }
                    }
                });
            }
        }
    }
}
