/*
 * Builds a multi-pass OpenGL ES 2.0 image effect from nested filter groups and composite filters
 * that drive their children by hand. ArtFilter8 runs FilterGroup123 (a lookup-table filter, then
 * Filter2 and Filter3) and then CompoFilter1. CompoFilter1 sends its input through FilterGroup4_11
 * (an unsharp mask, then CompoFilter2) and draws that result with Filter12, binding its own input
 * as Filter12's second texture. CompoFilter2 chains five passes through four private framebuffers
 * and writes its last pass into a framebuffer that CompoFilter1 owns and hands down through
 * setResultFramebuffers. Composite filters forward init, output size, drawing and release to their
 * children themselves, so setOutputSize must run before draw, and each level passes its inner
 * progress filter to setListener. The StateFlags assignments write shared static fields and feed
 * none of the GL calls here.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ContrastFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Top-level effect: a group with two members, FilterGroup123 and then CompoFilter1, registered in
 * that order with addFilter. Beyond the base group, it adds only the constructor wiring and
 * usesBlending.
 */
public class ArtFilter8 extends AllUtils.BaseFilter.FilterGroup {

    /**
     * First stage; built before compoFilter and added to the group ahead of it.
     */
    private final FilterGroup123 filterGroup;
    /**
     * Second stage, added after filterGroup, and the object this group passes to setListener.
     */
    private final CompoFilter1 compoFilter;

    /**
     * Builds both stages and makes compoFilter the listener. It then sends an initial progress of
     * 50 as a change and 49 as a stop, and only after that adds compoFilter. The two addFilter
     * calls decide the members' order, so FilterGroup123 is always the first member and
     * CompoFilter1 the second.
     */
    public ArtFilter8(Context context) {
        super();
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.separator = "b".charAt(0);
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        filterGroup = new FilterGroup123(context);
        StateFlags.ready = true;
        // Added first, so it is the group's first member.
        addFilter(filterGroup);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.ready = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        compoFilter = new CompoFilter1(context);
        StateFlags.ready = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        // Registers compoFilter as the listener. CompoFilter1, FilterGroup4_11 and CompoFilter2
        // repeat this step with their own inner filter, forming a chain from this group down to
        // Filter10.
        setListener(compoFilter);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.counter = "a".indexOf("a");
        // The progress calls come after setListener and before compoFilter joins the group. The
        // literal values go straight into the inherited handlers, 50 as a change and 49 as a stop.
        onProgressChanged(50);
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        onProgressStopped(49);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        // compoFilter becomes the second and last member here.
        addFilter(compoFilter);
        StateFlags.enabled = false;
    }

    /**
     * Always returns true; no field, argument or progress value changes the answer.
     */
    public boolean usesBlending() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        return true;
    }

    /**
     * Runs three single-pass filters as one group: the lookup filter built from the
     * artfilter_vamvaki drawable, then Filter2, then Filter3, in the order of the addFilter calls.
     */
    public static class FilterGroup123 extends AllUtils.BaseFilter.FilterGroup {

        /**
         * Its constructor receives the drawable id and three float settings as literals, and
         * nothing in this class changes them later.
         */
        private final LookupFilter vamvakiFilter;
        private final Filter2 filter2;
        private final Filter3 filter3;

        public FilterGroup123(Context context) {
            super();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // All three filters are built before any of them is added, so the order of
            // construction is free; only the addFilter sequence below sets their order in the
            // group.
            vamvakiFilter = new LookupFilter(context, R.drawable.artfilter_vamvaki, 0.0f, 0.8f, 0.15f);
            StateFlags.enabled = true;
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            filter2 = new Filter2(context);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            filter3 = new Filter3(context);
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            addFilter(vamvakiFilter);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            addFilter(filter2);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            addFilter(filter3);
            StateFlags.enabled = true;
        }
    }

    /**
     * Sharpening group that owns CompoFilter2. An UnsharpMaskFilter is added first and
     * CompoFilter2 second, and CompoFilter2 is also this group's progress listener. Its final
     * output target comes from outside through setResultFramebuffers.
     */
    public static class FilterGroup4_11 extends AllUtils.BaseFilter.FilterGroup {
        /**
         * Kept as a field, unlike the unsharp mask, because setResultFramebuffers has to reach it
         * after construction.
         */
        private final CompoFilter2 compoFilter2;

        public FilterGroup4_11(Context context) {
            super();

            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            // Created inline and not stored, so after this line this group reaches it only through
            // the base group's own handling of its members.
            addFilter(new UnsharpMaskFilter(context, 1.0f, 0.05f, 2));
            StateFlags.enabled = true;
            StateFlags.dirty = true;
            compoFilter2 = new CompoFilter2(context);
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // Registers compoFilter2 as the listener before adding it, in the same order
            // ArtFilter8 and CompoFilter1 use.
            setListener(compoFilter2);
            StateFlags.ready = true;
            addFilter(compoFilter2);
            StateFlags.enabled = true;
            StateFlags.level = 6;
        }

        /**
         * Forwards the caller's array to compoFilter2 by reference. The framebuffer id stored in
         * it, now or later, is what CompoFilter2's last pass binds. CompoFilter1.setOutputSize
         * calls this right after creating that framebuffer.
         */
        public void setResultFramebuffers(int[] resultFramebuffers) {
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            // While compoFilter2 is still null, the call does nothing.
            if (compoFilter2 != null) {
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                compoFilter2.setResultFramebuffers(resultFramebuffers);
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
            }
        }
    }

    /**
     * Two-input filter on the BaseFilter path. It compiles its own program in onInit and samples a
     * second texture on unit 3 beside the main input. CompoFilter1 draws it last, with the
     * processed image as the main input and the untouched input as the second texture.
     */
    public static class Filter12 extends AllUtils.BaseFilter {
        /**
         * Loaded once, when the class is first initialized, through the application object. Every
         * instance shares this source, as with the other shader sources in this file.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter8/filter12.glsl");

        static {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.enabled = true;
        }

        public Filter12(Context context) {
            super(
                    GlFilter.VERTEX_SHADER, shaderSource
            );
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
        }

        /**
         * Sets up the program by hand instead of calling super.onInit. It creates the program,
         * fetches the main input's attribute and sampler locations, sets initialized, and then
         * reads the second sampler's location and applies texture buffers. getProgram must already
         * return the new program, which is why the inputImageTexture2 lookup comes after
         * createProgram.
         */
        @Override
        public void onInit() {
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            program = AllUtils.GlUtils.createProgram(vertexShader, fragmentShader);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Names must match those declared in filter12.glsl. A uniform name that is missing
            // returns -1, and GL ignores uniform writes to location -1.
            positionLocation = GLES20.glGetAttribLocation(program, "position");
            StateFlags.dirty = true;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            textureUniformLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
            StateFlags.dirty = true;
            textureCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            initialized = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            applyTextureBuffers();
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }

        /**
         * Binds the inherited textureId to texture unit 3 and points the inputImageTexture2
         * sampler at that unit. The unit chosen with glActiveTexture and the value 3 passed to
         * glUniform1i must change together, or the sampler reads whatever texture is bound on the
         * other unit.
         */
        @Override
        protected void onPreDraw() {
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            StateFlags.level = 6;
            GLES20.glUniform1i(inputImageTexture2Location, 3);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
        }
    }

    /**
     * Single-pass filter that also samples a lookup image, decoded from the
     * artfilter3_lookup_paper drawable and bound on texture unit 3 as inputImageTexture2. The
     * bitmap is decoded at construction and uploaded later on the GL thread, and
     * releaseFramebuffers frees both the bitmap and the texture.
     */
    public static class Filter11 extends GlFilter {
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter11.glsl");
        /**
         * GL name of the uploaded lookup texture, or -1 while none is uploaded. The queued upload
         * in setLookupBitmap runs only while this is -1, and releaseFramebuffers sets it back to
         * -1.
         */
        public int lookupTextureId = -1;
        /**
         * Bitmap held so releaseFramebuffers can recycle it; it can be replaced even when no new
         * upload follows.
         */
        private Bitmap lookupBitmap;
        /**
         * Location of the inputImageTexture2 sampler, valid only after onInit.
         */
        private int inputImageTexture2Location;

        static {
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * Decodes the lookup drawable and passes it to setLookupBitmap, which only queues the
         * upload, so no texture is created in the constructor itself.
         */
        public Filter11(Context context) {
            super(
                    GlFilter.VERTEX_SHADER, shaderSource
            );
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            setLookupBitmap(
                    BitmapFactory.decodeResource(
                            context.getResources(),
                            R.drawable.artfilter3_lookup_paper
                    )
            );
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
        }

        /**
         * super.onInit builds the program first. Locations can be queried only from a linked
         * program, so the second sampler's lookup has to follow it.
         */
        @Override
        public void onInit() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.dirty = true;
            super.onInit();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        }

        /**
         * After the base pre-draw work, binds lookupTextureId on unit 3 and sets the sampler to 3.
         * If the queued upload has not run yet, lookupTextureId is still -1 at this point.
         */
        @Override
        protected void onPreDraw() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            super.onPreDraw();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.dirty = true;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.dirty = true;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextureId);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            GLES20.glUniform1i(inputImageTexture2Location, 3);
            StateFlags.dirty = true;
        }

        /**
         * Stores a new lookup bitmap and queues its upload. A recycled bitmap is rejected and
         * leaves the previous one in place. Null clears lookupBitmap and queues nothing. Any other
         * bitmap is kept and an upload is queued.
         */
        public void setLookupBitmap(final Bitmap bitmap) {
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
            lookupBitmap = bitmap;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            if (lookupBitmap == null) {
                return;
            }
            // The texture upload has to happen on the GL thread
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    StateFlags.mode = 4;
                    StateFlags.counter = "a".indexOf("a");
                    // Uploads only while no texture exists. Once lookupTextureId holds a name,
                    // later bitmaps are stored in lookupBitmap but the texture keeps its first
                    // image until releaseFramebuffers resets the id.
                    if (lookupTextureId == -1) {
                        // Checked again on the GL thread, because the bitmap can be recycled
                        // between queueing and running, for example by releaseFramebuffers.
                        if (bitmap.isRecycled()) {
                            return;
                        }
                        StateFlags.mode = 4;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.level = 6;
                        // Unit 3 is made active before loadTexture, and it is the same unit
                        // onPreDraw later binds this texture to.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        StateFlags.enabled = false;
                        // The returned GL name replaces -1, and it is what onPreDraw binds and
                        // releaseFramebuffers deletes.
                        lookupTextureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                    }
                }
            });
        }

        @Override
        public void onInitialized() {
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            super.onInitialized();
            StateFlags.dirty = true;
        }

        /**
         * Frees the base framebuffers, recycles the lookup bitmap if it is still live, and deletes
         * the lookup texture. lookupTextureId goes back to -1, so a later setLookupBitmap call
         * would upload again; the bitmap decoded in the constructor is not decoded again here.
         */
        @Override
        public void releaseFramebuffers() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.dirty = true;
            super.releaseFramebuffers();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            if (lookupBitmap != null && !lookupBitmap.isRecycled()) {
                lookupBitmap.recycle();
                StateFlags.ready = true;
                lookupBitmap = null;
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
            }
            // Deletes whatever id the field holds, including -1 when no upload ever ran.
            GLES20.glDeleteTextures(1, new int[]{lookupTextureId}, 0);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            lookupTextureId = -1;
            StateFlags.dirty = true;
            StateFlags.enabled = true;
        }
    }

    /**
     * Progress-driven brightness pass: the shader receives u_Brightness before each draw, and the
     * value changes only when progress stops. CompoFilter2 registers it as its listener and draws
     * it in the fourth of its five passes.
     */
    public static class Filter10 extends GlFilter.ProgressGlFilter {
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter8/filter10.glsl");
        /**
         * Starts at 0.0 and keeps that value until the first onProgressStopped call.
         */
        private float brightness = 0.0f;
        /**
         * Location of u_Brightness, read in onInit after super.onInit has built the program.
         */
        private int brightnessLocation;

        static {
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
        }

        public Filter10(Context context) {
            super(
                    GlFilter.VERTEX_SHADER, shaderSource
            );
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
        }

        /**
         * super.onInit has to run first, since u_Brightness can be looked up only in a built
         * program.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.enabled = true;
            brightnessLocation = GLES20.glGetUniformLocation(program, "u_Brightness");
            StateFlags.dirty = true;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
        }

        @Override
        public void onInitialized() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            super.onInitialized();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
        }

        /**
         * Uploads the current brightness after the base pre-draw work, so each frame uses the
         * value from the most recent progress stop.
         */
        @Override
        protected void onPreDraw() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            super.onPreDraw();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            GLES20.glUniform1f(brightnessLocation, brightness);
            StateFlags.enabled = true;
        }

        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.level = 6;
        }

        /**
         * Maps the stopped progress into brightness through the inherited interpolate, with -0.1
         * and 0.1 as the bounds. This is the only method in the class that writes brightness, so
         * progress changes without a stop leave the old value in the shader.
         */
        @Override
        public void onProgressStopped(int progress) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.level = 6;
            brightness = interpolate(progress, -0.1f, 0.1f);
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.enabled = true;
        }

        /**
         * Returns the constant 1.0 regardless of progress or brightness.
         */
        public float getContrast() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            return 1.0f;
        }
    }

    /**
     * Plain single-pass filter running filter3.glsl. Every override only calls the base method, so
     * the shader alone decides the effect. FilterGroup123 runs it after Filter2.
     */
    public static class Filter3 extends GlFilter {
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter3.glsl");

        static {
            StateFlags.dirty = true;
            StateFlags.ready = true;
        }

        public Filter3(Context context) {
            super(
                    GlFilter.VERTEX_SHADER, shaderSource
            );
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
        }

        @Override
        public void onInit() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            super.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
        }

        @Override
        public void onInitialized() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            super.onInitialized();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
        }

        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            super.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
        }
    }

    /**
     * Single-pass filter running filter2.glsl that passes the output size to the shader through
     * u_Size before each draw. It sits between the lookup filter and Filter3 in FilterGroup123.
     */
    public static class Filter2 extends GlFilter {
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter2.glsl");
        /**
         * Public field that draw's parameter of the same name hides inside draw.
         */
        public int textureId = -1;
        private int sizeLocation;

        static {
            StateFlags.code = !StateFlags.ready ? 1 : 0;
        }

        public Filter2(Context context) {
            super(
                    GlFilter.VERTEX_SHADER, shaderSource
            );
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.enabled = false;
            // Queried after super.onInit, since uniform locations can be read only once the
            // program exists.
            sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.enabled = false;
        }

        @Override
        protected void onPreDraw() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            super.onPreDraw();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Sends the output size as floats; for a 1080 by 1920 output the shader gets (1080.0,
            // 1920.0). The values are read at each pre-draw, so a resize reaches the shader on the
            // next frame.
            GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            StateFlags.dirty = true;
        }

        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            super.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.mode = 1 ^ (StateFlags.enabled ? 1 : 0);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
        }
    }

    /**
     * Five-pass composite. preFilter and toneFilter each read the input, filter9 combines their
     * results, filter10 adjusts brightness, and filter11 applies the paper lookup into the
     * caller's result framebuffer. None of the children are added with addFilter, so every
     * lifecycle call is forwarded by hand here. The four intermediate framebuffers exist only
     * between setOutputSize and releaseFramebuffers.
     */
    public static class CompoFilter2 extends GlFilter.ProgressGlFilter {

        /**
         * Id arrays go to createFramebuffer in pairs whose letters differ: framebufferC with
         * textureD, framebufferD with textureA, framebufferA with textureC, and framebufferB with
         * textureB. Each holds -1 until setOutputSize creates the objects, and null after a
         * release.
         */
        private int[] textureA = new int[]{-1};
        private int[] textureB = new int[]{-1};
        private int[] framebufferA = new int[]{-1};

        /**
         * Second pass; it draws the raw input into framebufferD, so its result lands in textureA.
         */
        private ContrastFilter toneFilter;
        /**
         * First pass; it draws the raw input into framebufferC, so its result lands in textureD.
         */
        private FilterGroup preFilter;
        /**
         * Third pass; it reads textureA as the main input and textureD as the second input, and
         * writes into framebufferA, so its result lands in textureC.
         */
        private Filter9 filter9;

        private int[] textureC = new int[]{-1};
        private int[] framebufferB = new int[]{-1};
        private int[] framebufferC = new int[]{-1};

        private int[] textureD = new int[]{-1};
        private int[] framebufferD = new int[]{-1};

        /**
         * Fourth pass, from textureC into framebufferB, so its output is textureB. It is also this
         * filter's progress listener.
         */
        private Filter10 filter10;
        /**
         * Final pass, from textureB into resultFramebuffers[0].
         */
        private Filter11 filter11;

        /**
         * Caller-owned array whose first element is the last pass's target. It is set through
         * setResultFramebuffers and read without a null check on every draw, so it must be set
         * before the first draw.
         */
        private int[] resultFramebuffers;

        public CompoFilter2(Context context) {
            super(
                    GlFilter.VERTEX_SHADER,
                    GlFilter.FRAGMENT_SHADER
            );
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.code = !StateFlags.ready ? 1 : 0;


            // Built by FilterProActivity's factory with 2.0F passed as given. The result is a
            // FilterGroup, driven by hand like the other children.
            preFilter = FilterProActivity.ProgressFilterFactory.create(context, 2.0F);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            // ContrastFilter receives -4.0 and 1.0 as literal settings; they affect only the
            // second pass.
            toneFilter = new ContrastFilter(context, -4.0F, 1.0F);
            StateFlags.level = 6;
            filter9 = new Filter9(context);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;

            StateFlags.enabled = true;
            filter10 = new Filter10(context);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Sets filter10 as the listener, the last link of the chain that starts in ArtFilter8.
            setListener(filter10);
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // Constructing Filter11 decodes its lookup bitmap from resources and queues the
            // upload, so context must give access to resources here.
            filter11 = new Filter11(context);
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.ready = true;
        }

        /**
         * Stores the reference only; no framebuffer is bound or checked until draw.
         */
        public void setResultFramebuffers(int[] framebuffers) {
            resultFramebuffers = framebuffers;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }

        /**
         * Runs the base setup first, then each child in pass order: preFilter, toneFilter,
         * filter9, filter10, filter11. Children are initialized only through this call, so a new
         * child must be wired in here as well as in onInitialized, setOutputSize, draw and
         * releaseFramebuffers.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.level = 6;
            preFilter.onInit();
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.enabled = false;
            toneFilter.onInit();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            filter9.onInit();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            filter10.onInit();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            filter11.onInit();
            StateFlags.enabled = false;
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * Passes the size to the base and to every child, then makes the four intermediate
         * framebuffers at width by height. All of them share the output size, so each pass in draw
         * can use one outputWidth by outputHeight viewport.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            StateFlags.dirty = true;
            preFilter.setOutputSize(width, height);
            StateFlags.level = 6;
            StateFlags.enabled = true;
            toneFilter.setOutputSize(width, height);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            filter9.setOutputSize(width, height);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            filter10.setOutputSize(width, height);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            filter11.setOutputSize(width, height);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // A release leaves the id arrays null; they are made again here.
            if (framebufferC == null) {
                framebufferC = new int[]{-1};
                textureD = new int[]{-1};
                framebufferD = new int[]{-1};
                textureA = new int[]{-1};
                framebufferA = new int[]{-1};
                textureC = new int[]{-1};
                framebufferB = new int[]{-1};
                textureB = new int[]{-1};
            }
            // Only this first target, which holds preFilter's output, passes halfFloatSupported to
            // createFramebuffer; the other three use the shorter form of the call.
            AllUtils.GlUtils.createFramebuffer(width, height, framebufferC, textureD, halfFloatSupported);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            AllUtils.GlUtils.createFramebuffer(width, height, framebufferD, textureA);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            AllUtils.GlUtils.createFramebuffer(width, height, framebufferA, textureC);
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            AllUtils.GlUtils.createFramebuffer(width, height, framebufferB, textureB);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            StateFlags.dirty = true;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            preFilter.onInitialized();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.dirty = true;
            toneFilter.onInitialized();
            StateFlags.level = 6;
            filter9.onInitialized();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            filter10.onInitialized();
            StateFlags.level = 6;
            filter11.onInitialized();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * Runs five passes in a fixed order; each binds a target, renders and rebinds framebuffer
         * 0. With a 1080 by 1920 output: preFilter renders the input into framebufferC (textureD)
         * and toneFilter renders the same input into framebufferD (textureA). filter9 combines
         * textureA with textureD into framebufferA (textureC), filter10 turns textureC into
         * framebufferB (textureB), and filter11 draws textureB into resultFramebuffers[0], each
         * pass at 1080 by 1920.
         */
        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferC[0]);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.dirty = true;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // The bind above and this setFramebuffer call both name framebufferC; they must stay
            // the same id so that textureD holds preFilter's result.
            preFilter.setFramebuffer(framebufferC[0]);
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            preFilter.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.enabled = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;

            // The second pass reads the same input texture as the first, not the first pass's
            // result; the two results meet only in filter9.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferD[0]);
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.enabled = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.level = 6;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.level = 6;
            toneFilter.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.level = 6;
            StateFlags.dirty = true;

            // No glViewport call here; the one set for framebufferD, also outputWidth by
            // outputHeight, is still in effect.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferA[0]);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.dirty = true;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            // filter9 gets two inputs through two calls. setSecondInputTexture is handed preFilter's result
            // (textureD), and draw then renders with toneFilter's result (textureA). Swapping the
            // textures or the call order changes which image feeds which sampler.
            filter9.setSecondInputTexture(textureD[0], rotation, flipHorizontal, flipVertical);
            StateFlags.level = 6;
            filter9.draw(textureA[0], cubeBuffer, textureBuffer);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;

            // filter10's output goes to framebufferB, whose texture textureB is filter11's input
            // in the last pass.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferB[0]);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.enabled = false;
            StateFlags.enabled = true;
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            // Reads textureC, the texture paired with framebufferA, so this pass receives
            // filter9's combined result.
            filter10.draw(textureC[0], cubeBuffer, textureBuffer);
            StateFlags.enabled = false;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;

            // The final target comes from the caller. CompoFilter1 supplies framebuffers4 through
            // FilterGroup4_11, so this pass writes CompoFilter1's textures[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, resultFramebuffers[0]);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.enabled = false;
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            filter11.draw(textureB[0], cubeBuffer, textureBuffer);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            // Ends with framebuffer 0 bound, as each earlier pass does.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.enabled = false;
        }

        /**
         * Releases the base and child framebuffers, then deletes the four intermediate textures
         * and framebuffers and nulls their arrays. The null checks make a second call skip the
         * deletes, and setOutputSize rebuilds all eight arrays when it finds framebufferC null.
         */
        @Override
        public void releaseFramebuffers() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            super.releaseFramebuffers();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            if (preFilter != null) {
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                preFilter.releaseFramebuffers();
                StateFlags.dirty = true;
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
            }
            if (toneFilter != null) {
                toneFilter.releaseFramebuffers();
                StateFlags.level = 6;
                StateFlags.enabled = false;
            }
            if (filter9 != null) {
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.ready = true;
                filter9.releaseFramebuffers();
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            }
            if (filter10 != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.enabled = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                filter10.releaseFramebuffers();
                StateFlags.ready = true;
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
            }
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.enabled = true;
            // filter11's release also recycles its lookup bitmap and deletes its lookup texture,
            // so after this its paper lookup is gone until setLookupBitmap is called again.
            if (filter11 != null) {
                filter11.releaseFramebuffers();
                StateFlags.enabled = false;
            }
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            // In each pair the texture is deleted before the framebuffer it was created with, and
            // both arrays are nulled so setOutputSize knows to rebuild them.
            if (textureD != null) {
                GLES20.glDeleteTextures(textureD.length, textureD, 0);
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                textureD = null;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
            }
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            if (framebufferC != null) {
                GLES20.glDeleteFramebuffers(framebufferC.length, framebufferC, 0);
                StateFlags.enabled = true;
                framebufferC = null;
                StateFlags.level = 6;
            }
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.dirty = true;
            if (textureA != null) {
                GLES20.glDeleteTextures(textureA.length, textureA, 0);
                StateFlags.dirty = true;
                textureA = null;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
            }
            if (framebufferD != null) {
                GLES20.glDeleteFramebuffers(framebufferD.length, framebufferD, 0);
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                framebufferD = null;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            }
            if (textureC != null) {
                GLES20.glDeleteTextures(textureC.length, textureC, 0);
                StateFlags.level = 6;
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                textureC = null;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
            }
            if (framebufferA != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                GLES20.glDeleteFramebuffers(framebufferA.length, framebufferA, 0);
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                framebufferA = null;
                StateFlags.code = !StateFlags.ready ? 1 : 0;
            }
            if (textureB != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                GLES20.glDeleteTextures(textureB.length, textureB, 0);
                StateFlags.level = 6;
                textureB = null;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
            }
            if (framebufferB != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                GLES20.glDeleteFramebuffers(framebufferB.length, framebufferB, 0);
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                framebufferB = null;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.dirty = true;
            }
        }

    }

    /**
     * Outer composite. FilterGroup4_11 renders the input into framebuffers4, and that texture then
     * feeds Filter12, with the untouched input as Filter12's second texture. This class owns
     * framebuffers4 and textures, creates them in setOutputSize, and hands framebuffers4 down as
     * CompoFilter2's result target.
     */
    public static class CompoFilter1 extends GlFilter.ProgressGlFilter {

        /**
         * The sharpening and CompoFilter2 group, and this filter's listener. It is not added with
         * addFilter, so its lifecycle is forwarded by hand.
         */
        private FilterGroup4_11 groupFilter;
        /**
         * Framebuffer that CompoFilter2's last pass draws into; -1 until setOutputSize, null after
         * a release.
         */
        private int[] framebuffers4 = new int[]{-1};
        /**
         * Texture created with framebuffers4; filter12 reads it as its main input.
         */
        private int[] textures = new int[]{-1};
        /**
         * Final pass, drawn into this filter's inherited framebuffers[0] when that is set.
         */
        private Filter12 filter12;

        public CompoFilter1(Context context) {
            super(
                    GlFilter.VERTEX_SHADER,
                    GlFilter.FRAGMENT_SHADER
            );
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;

            groupFilter = new FilterGroup4_11(context);
            StateFlags.ready = true;
            // The group becomes the listener, continuing the chain from ArtFilter8 down to
            // CompoFilter2.
            setListener(groupFilter);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            filter12 = new Filter12(context);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.dirty = true;
        }

        /**
         * Runs the base setup first, then groupFilter and filter12; both children are set up only
         * through this call.
         */
        @Override
        public void onInit() {
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            super.onInit();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            groupFilter.onInit();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            filter12.onInit();
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * Same order as onInit: base, groupFilter, filter12.
         */
        @Override
        public void onInitialized() {
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            super.onInitialized();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            groupFilter.onInitialized();
            StateFlags.ready = true;
            filter12.onInitialized();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
        }

        /**
         * Releases the children, then deletes textures and framebuffers4 and nulls both;
         * setOutputSize rebuilds them when framebuffers4 is null. The array CompoFilter2 received
         * through setResultFramebuffers still holds the deleted id until the next setOutputSize
         * passes a new array.
         */
        @Override
        public void releaseFramebuffers() {
            super.releaseFramebuffers();
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            if (groupFilter != null) {
                groupFilter.releaseFramebuffers();
                StateFlags.enabled = true;
            }
            if (filter12 != null) {
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                filter12.releaseFramebuffers();
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            }
            // Deleted before framebuffers4, the same texture-then-framebuffer order CompoFilter2
            // uses.
            if (textures != null) {
                GLES20.glDeleteTextures(textures.length, textures, 0);
                StateFlags.enabled = false;
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                textures = null;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
            }
            if (framebuffers4 != null) {
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                GLES20.glDeleteFramebuffers(framebuffers4.length, framebuffers4, 0);
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                framebuffers4 = null;
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
            }
        }

        /**
         * Runs groupFilter on the input, which leaves its result in textures[0], and then draws
         * that with filter12, with the untouched input as filter12's second texture. setOutputSize
         * must come first, since only it creates framebuffers4 and hands it to CompoFilter2.
         */
        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

            // The group renders into framebuffers4, so its result ends up in textures[0]
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            groupFilter.draw(textureId, cubeBuffer, textureBuffer);

            StateFlags.ready = true;
            // The second input is this method's own textureId, the image before sharpening and
            // CompoFilter2, not textures[0].
            filter12.setSecondInputTexture(textureId, rotation, flipHorizontal, flipVertical);

            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            // framebuffers is the inherited target, separate from framebuffers4. When it holds -1,
            // nothing is bound here and filter12 draws into whichever framebuffer is bound once
            // groupFilter finishes.
            if (framebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
            }
            // The main input is textures[0], the output of CompoFilter2's last pass.
            filter12.draw(textures[0], cubeBuffer, textureBuffer);

            StateFlags.dirty = true;
        }

        /**
         * Sizes the base, groupFilter and filter12, then creates framebuffers4 and its texture at
         * the same size and passes framebuffers4 down to CompoFilter2. The same array object is
         * passed on each call unless a release replaced it, so CompoFilter2 binds the id created
         * here.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            StateFlags.ready = true;
            groupFilter.setOutputSize(width, height);
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;

            filter12.setOutputSize(width, height);
            StateFlags.enabled = true;
            StateFlags.dirty = true;

            // A release leaves the id arrays null; they are made again here.
            if (framebuffers4 == null) {
                framebuffers4 = new int[]{-1};
                textures = new int[]{-1};
            }
            // On the first call, and after a release, both arrays hold -1 going in and receive the
            // new ids.
            AllUtils.GlUtils.createFramebuffer(width, height, framebuffers4, textures);
            StateFlags.enabled = true;
            StateFlags.ready = true;
            if (groupFilter != null) {
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                // Hands down the array that createFramebuffer just filled; in this file, this is
                // the only call that gives CompoFilter2 its result target.
                groupFilter.setResultFramebuffers(framebuffers4);
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            }
        }
    }
}
