/*
 * Builds a layered art-style image filter as a chain of OpenGL ES 2.0 shader stages: a colour
 * shader whose brightness and contrast follow progress callbacks, an unsharp-mask stage, and a
 * compound stage added last. The compound stage wraps a multi-pass pipeline. That pipeline runs a
 * group, contrast and Filter9 combination on its input, draws the result with a fabric bitmap
 * bound as a second texture, and runs the same combination again on that image. A final shader
 * then reads the pipeline's output texture. Intermediate framebuffers and textures are created in
 * setOutputSize and deleted in releaseFramebuffers. setOutputSize must therefore run after
 * construction and after every release, before any draw. The wrapping filter creates the
 * pipeline's output framebuffer and hands it down, so the two share that framebuffer and its
 * texture.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter9;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ContrastFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Group whose three stages are added in the constructor in the order colour, unsharp mask,
 * compound.
 */
public class ArtFilter9 extends AllUtils.BaseFilter.FilterGroup {
    /**
     * The same instance is both the group's progress listener and its first filter, so progress
     * values reach the shader stage that is drawn first.
     */
    private final Filter1 colorFilter;
    private final UnsharpMaskFilter edgeFilter;
    private final CompoFilter1 compoundFilter;

    public boolean hasPrimaryAdjustment() {
        return true;
    }

    public ArtFilter9(Context context) {
        colorFilter = new Filter1(context);
        // The listener is registered before the two starting progress calls below, so those calls
        // happen with colorFilter already in place.
        setListener(colorFilter);
        setProgress(50);
        onProgressStopped(49);

        edgeFilter = new UnsharpMaskFilter(context, 15f, 0f, 1);
        // Stages are added in this order: colorFilter first, then edgeFilter, with compoundFilter
        // after them.
        addFilter(colorFilter);
        addFilter(edgeFilter);

        compoundFilter = new CompoFilter1(context);
        addFilter(compoundFilter);
    }

    public boolean hasSecondaryAdjustment() {
        return true;
    }

    /**
     * Owns one framebuffer and texture pair: innerFilter renders into it, then finalFilter reads
     * its texture and draws into this filter's inherited target.
     */
    public static class CompoFilter1 extends GlFilter {

        /**
         * Each array holds one GL id and stays at -1 until createFramebuffer fills it in
         * setOutputSize; both are null after releaseFramebuffers.
         */
        private int[] framebuffers5 = {-1};
        private int[] textures = {-1};
        private CompoFilter2 innerFilter;
        private Filter14 finalFilter;


        public CompoFilter1(Context context) {
            super(GlFilter.VERTEX_SHADER,
                    GlFilter.FRAGMENT_SHADER);
            innerFilter = new CompoFilter2(context);
            finalFilter = new Filter14(context);
        }

        /**
         * innerFilter and finalFilter are private and belong to no group, so their init calls come
         * only from here and must follow super.onInit in the same order.
         */
        @Override
        public void onInit() {
            super.onInit();
            innerFilter.onInit();
            finalFilter.onInit();
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            innerFilter.onInitialized();
            finalFilter.onInitialized();
        }

        /**
         * Must run before the first draw, because it is the only place that hands innerFilter its
         * output framebuffer; until then innerFilter's final pass has no array to read.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);

            innerFilter.setOutputSize(width, height);
            finalFilter.setOutputSize(width, height);

            // A release leaves the id arrays null; they are made again here.
            if (framebuffers5 == null) {
                framebuffers5 = new int[]{-1};
                textures = new int[]{-1};
            }
            // Sized to the same width and height as the nested filters, so the inner result and
            // finalFilter's read cover the same pixel grid.
            AllUtils.GlUtils.createFramebuffer(width, height, framebuffers5, textures);

            // the inner filter renders its last pass into this filter's texture
            if (innerFilter != null) {
                innerFilter.setOutputFramebuffers(framebuffers5);
            }
        }

        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // innerFilter's final pass writes into framebuffers5, and it ends by binding
            // framebuffer 0.
            innerFilter.draw(textureId, cubeBuffer, textureBuffer);

            // framebuffers is the inherited field, not framebuffers5. When its first id is -1 no
            // bind happens, and finalFilter draws into framebuffer 0, which innerFilter left
            // bound.
            int targetFramebuffer = framebuffers[0];
            if (targetFramebuffer != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFramebuffer);
            }
            // textures[0] is the colour attachment of framebuffers5, so this reads exactly what
            // innerFilter just produced.
            finalFilter.draw(textures[0], cubeBuffer, textureBuffer);
        }

        @Override
        public void releaseFramebuffers() {
            // Nested filters are released before this filter's own pair. After this returns,
            // textures and framebuffers5 are null, so draw must not run again until setOutputSize
            // has recreated them.
            super.releaseFramebuffers();

            if (innerFilter != null) {
                innerFilter.releaseFramebuffers();
            }

            if (finalFilter != null) {
                finalFilter.releaseFramebuffers();
            }

            if (textures != null) {
                GLES20.glDeleteTextures(textures.length, textures, 0);
                textures = null;
            }
            if (framebuffers5 != null) {
                GLES20.glDeleteFramebuffers(framebuffers5.length, framebuffers5, 0);
                framebuffers5 = null;
            }
        }
    }

    /**
     * Single-pass stage that draws its input with the default vertex shader and the fragment
     * shader loaded below.
     */
    public static class Filter14 extends GlFilter {

        private static String fragmentShader8;

        static {
            // Runs once when the class loads, so every instance shares the same shader text; the
            // application object must already exist at that moment.
            fragmentShader8 = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter9/filter14.glsl");
        }

        public Filter14(Context context) {
            super(GlFilter.VERTEX_SHADER,
                    fragmentShader8);
        }

    }

    /**
     * Seven-stage pipeline. stageA, stageB and stageC work on the input, stageD draws their result
     * with the fabric bitmap, and stageE, stageF and stageG repeat the first combination on that
     * image into outputFramebuffers.
     */
    public static class CompoFilter2 extends GlFilter {

        private int[] pass1Framebuffers = {-1};
        private int[] pass1Textures = {-1};
        private int[] pass2Framebuffers = {-1};
        private int[] pass3Framebuffers = {-1};
        private int[] pass3Textures = {-1};
        private int[] pass4Framebuffers = {-1};
        private int[] pass4Textures = {-1};
        private int[] pass0Framebuffers = {-1};
        private int[] pass0Textures = {-1};
        /**
         * pass5Textures is the colour texture of pass2Framebuffers, and pass6Textures that of
         * pass5Framebuffers; pass2 has no texture array of its own name.
         */
        private int[] pass5Textures = {-1};
        private int[] pass5Framebuffers = {-1};
        private int[] pass6Textures = {-1};
        private FilterGroup stageA;
        private ContrastFilter stageB;
        private Filter9 stageC;
        private TextureBlendFilter stageD;
        private final FilterGroup stageE;
        private final ContrastFilter stageF;
        private final Filter9 stageG;
        /**
         * Belongs to the owner that passes it in; it is neither created nor deleted here, and
         * stays null until setOutputFramebuffers is called.
         */
        private int[] outputFramebuffers;


        public CompoFilter2(Context context) {
            super(GlFilter.VERTEX_SHADER,
                    GlFilter.FRAGMENT_SHADER);
            stageA = FilterProActivity.ProgressFilterFactory.create(context, 2f);
            stageB = new ContrastFilter(context, -4f, 1f);
            stageC = new Filter9(context, 3f);
            // Decodes the fabric drawable right away; the GL upload itself waits for the first
            // draw.
            stageD = new TextureBlendFilter(context, R.drawable.artfilter_fabric);

            // Second chain with the same construction as the first, except Filter9 gets 2f instead
            // of 3f and there is no blend stage after it.
            stageE = FilterProActivity.ProgressFilterFactory.create(context, 2f);
            stageF = new ContrastFilter(context, -4f, 1f);
            stageG = new Filter9(context, 2f);
        }

        public void setOutputFramebuffers(int[] framebuffers) {
            // Keeps the caller's array itself rather than a copy, so the id the owner later writes
            // into element 0 is what the final pass binds.
            outputFramebuffers = framebuffers;
        }

        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);

            // Every stage gets the same size as the intermediate targets, so each texture read
            // lines up pixel for pixel with the next target.
            stageA.setOutputSize(width, height);
            stageB.setOutputSize(width, height);
            stageC.setOutputSize(width, height);
            stageD.setOutputSize(width, height);
            stageE.setOutputSize(width, height);
            stageF.setOutputSize(width, height);
            stageG.setOutputSize(width, height);

            // A release leaves the id arrays null; they are made again here.
            if (pass0Framebuffers == null) {
                pass0Framebuffers = new int[]{-1};
                pass0Textures = new int[]{-1};
                pass1Framebuffers = new int[]{-1};
                pass1Textures = new int[]{-1};
                pass2Framebuffers = new int[]{-1};
                pass5Textures = new int[]{-1};
                pass5Framebuffers = new int[]{-1};
                pass6Textures = new int[]{-1};
                pass3Framebuffers = new int[]{-1};
                pass3Textures = new int[]{-1};
                pass4Framebuffers = new int[]{-1};
                pass4Textures = new int[]{-1};
            }
            // Only the two framebuffers handed to a FilterGroup through setFramebuffer (pass 0 and
            // pass 3) are created with halfFloatSupported.
            AllUtils.GlUtils.createFramebuffer(width, height, pass0Framebuffers, pass0Textures, halfFloatSupported);

            // Target of stageB, which draws the unmodified source texture.
            AllUtils.GlUtils.createFramebuffer(width, height, pass1Framebuffers, pass1Textures);

            // Target of stageC; its texture becomes stageD's input.
            AllUtils.GlUtils.createFramebuffer(width, height, pass2Framebuffers, pass5Textures);

            // Target of stageD; the resulting texture is read twice, by stageE and by stageF.
            AllUtils.GlUtils.createFramebuffer(width, height, pass5Framebuffers, pass6Textures);

            // Handed to stageE through setFramebuffer; its texture becomes stageG's second input
            // in the final pass.
            AllUtils.GlUtils.createFramebuffer(width, height, pass3Framebuffers, pass3Textures, halfFloatSupported);

            // Target of stageF; its texture is what stageG draws in the final pass.
            AllUtils.GlUtils.createFramebuffer(width, height, pass4Framebuffers, pass4Textures);
        }

        @Override
        public void releaseFramebuffers() {
            // Releases every stage, then deletes and nulls every intermediate array;
            // outputFramebuffers is left alone because its owner deletes it.
            super.releaseFramebuffers();

            if (stageA != null) {
                stageA.releaseFramebuffers();
            }
            if (stageB != null) {
                stageB.releaseFramebuffers();
            }
            if (stageC != null) {
                stageC.releaseFramebuffers();
            }
            if (stageD != null) {
                stageD.releaseFramebuffers();
            }
            if (stageE != null) {
                stageE.releaseFramebuffers();
            }
            if (stageF != null) {
                stageF.releaseFramebuffers();
            }
            if (stageG != null) {
                stageG.releaseFramebuffers();
            }

            if (pass0Framebuffers != null) {
                GLES20.glDeleteFramebuffers(pass0Framebuffers.length, pass0Framebuffers, 0);
                pass0Framebuffers = null;
            }
            if (pass0Textures != null) {
                GLES20.glDeleteTextures(pass0Textures.length, pass0Textures, 0);
                pass0Textures = null;
            }
            if (pass1Framebuffers != null) {
                GLES20.glDeleteFramebuffers(pass1Framebuffers.length, pass1Framebuffers, 0);
                pass1Framebuffers = null;
            }
            if (pass1Textures != null) {
                GLES20.glDeleteTextures(pass1Textures.length, pass1Textures, 0);
                pass1Textures = null;
            }
            if (pass5Framebuffers != null) {
                GLES20.glDeleteFramebuffers(pass5Framebuffers.length, pass5Framebuffers, 0);
                pass5Framebuffers = null;
            }
            if (pass5Textures != null) {
                GLES20.glDeleteTextures(pass5Textures.length, pass5Textures, 0);
                pass5Textures = null;
            }
            if (pass2Framebuffers != null) {
                GLES20.glDeleteFramebuffers(pass2Framebuffers.length, pass2Framebuffers, 0);
                pass2Framebuffers = null;
            }
            if (pass6Textures != null) {
                GLES20.glDeleteTextures(pass6Textures.length, pass6Textures, 0);
                pass6Textures = null;
            }

            if (pass3Framebuffers != null) {
                GLES20.glDeleteFramebuffers(pass3Framebuffers.length, pass3Framebuffers, 0);
                pass3Framebuffers = null;
            }
            if (pass3Textures != null) {
                GLES20.glDeleteTextures(pass3Textures.length, pass3Textures, 0);
                pass3Textures = null;
            }
            if (pass4Framebuffers != null) {
                GLES20.glDeleteFramebuffers(pass4Framebuffers.length, pass4Framebuffers, 0);
                pass4Framebuffers = null;
            }
            if (pass4Textures != null) {
                GLES20.glDeleteTextures(pass4Textures.length, pass4Textures, 0);
                pass4Textures = null;
            }
        }

        @Override
        public void onInit() {
            super.onInit();

            // Both chains are initialised in the same order in which draw runs them.
            stageA.onInit();
            stageB.onInit();
            stageC.onInit();
            stageD.onInit();

            stageE.onInit();
            stageF.onInit();
            stageG.onInit();
        }

        @Override
        public void onInitialized() {
            super.onInitialized();

            stageA.onInitialized();
            stageB.onInitialized();
            stageC.onInitialized();
            stageD.onInitialized();

            stageE.onInitialized();
            stageF.onInitialized();
            stageG.onInitialized();
        }

        // Multi-pass rendering; the final pass writes into the framebuffer set by setOutputFramebuffers.
        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Pass 0: stageA renders the source texture into pass0Textures. Besides the bind here,
            // stageA is also given the target id through setFramebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass0Framebuffers[0]);
            {
                GLES20.glViewport(0, 0, outputWidth, outputHeight);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                stageA.setFramebuffer(pass0Framebuffers[0]);
                stageA.draw(textureId, cubeBuffer, textureBuffer);
            }
            // Each pass rebinds framebuffer 0 when it ends, so the next pass starts from a known
            // binding.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            // Pass 1 reads the source texture, not pass 0's output, so passes 0 and 1 are two
            // independent views of the same input.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass1Framebuffers[0]);
            {
                GLES20.glViewport(0, 0, outputWidth, outputHeight);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                stageB.draw(textureId, cubeBuffer, textureBuffer);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass2Framebuffers[0]);
            {
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                // stageC is given pass 0's result through setSecondInputTexture and then draws pass 1's
                // result. Both calls target pass2Framebuffers, whose texture is pass5Textures. No
                // viewport is set here, so the one from pass 1 still applies.
                stageC.setSecondInputTexture(pass0Textures[0], rotation, flipHorizontal, flipVertical);
                stageC.draw(pass1Textures[0], cubeBuffer, textureBuffer);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            {
                // Blend pass: stageD draws stageC's result, with the fabric texture bound on unit
                // 3 by its onPreDraw.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass5Framebuffers[0]);
                {
                    GLES20.glViewport(0, 0, outputWidth, outputHeight);
                    GLES20.glClearColor(0, 0, 0, 0);

                    stageD.draw(pass5Textures[0], cubeBuffer, textureBuffer);
                }
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }

            {
                // Pass 3: nothing is bound or cleared beforehand; stageE gets its target only
                // through setFramebuffer, and its result is read from pass3Textures in the final
                // pass.
                stageE.setFramebuffer(pass3Framebuffers[0]);
                stageE.draw(pass6Textures[0], cubeBuffer, textureBuffer);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            // Pass 4: stageF reads the same blended texture that stageE read, so both inputs of
            // stageG start from one image.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass4Framebuffers[0]);
            {
                GLES20.glViewport(0, 0, outputWidth, outputHeight);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                stageF.draw(pass6Textures[0], cubeBuffer, textureBuffer);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            // Final pass: outputFramebuffers must already be set, which the owning filter does in
            // its setOutputSize.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
            {
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                // As in pass 2, pass 3's chain result goes in through setSecondInputTexture and pass 4's
                // contrast result through draw. No viewport call, so the one from pass 4 applies.
                stageG.setSecondInputTexture(pass3Textures[0], rotation, flipHorizontal, flipVertical);
                stageG.draw(pass4Textures[0], cubeBuffer, textureBuffer);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Draws its input with a bitmap-backed texture bound as a second sampler. The texture is
     * uploaded lazily on the GL thread and freed, along with the bitmap, on release.
     */
    public static class TextureBlendFilter extends GlFilter {

        private static String fabricShader;
        /**
         * -1 means no texture has been uploaded yet; the upload runnable and releaseFramebuffers
         * both check or reset this value.
         */
        public int textureId = -1;
        private int overlayTextureLocation;
        private Bitmap bitmap;

        static {
            fabricShader = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter9/filter8.glsl");
        }

        public TextureBlendFilter(Context context, int resId) {
            super(GlFilter.VERTEX_SHADER,
                    fabricShader);
            setBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
        }

        @Override
        public void onInit() {
            super.onInit();
            // Sampler location for the second texture, read once here and reused by every
            // onPreDraw.
            overlayTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        }

        @Override
        protected void onPreDraw() {
            super.onPreDraw();

            // Unit 3 has to match the value 3 given to the sampler uniform below, and is also the
            // unit made active during upload.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(overlayTextureLocation, 3);
        }

        public void setBitmap(final Bitmap bitmap) {
            // A recycled bitmap is ignored and the previous one kept. A null bitmap clears the
            // reference and schedules no upload.
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }

            this.bitmap = bitmap;
            if (bitmap == null) {
                return;
            }

            // the texture is uploaded on the GL thread
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // An upload happens only while no texture exists, so a later setBitmap does
                    // not replace a texture that is already loaded.
                    if (textureId == -1) {
                        if (bitmap.isRecycled()) {
                            return;
                        }
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        textureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                    }
                }
            });
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
        }

        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.draw(textureId, cubeBuffer, textureBuffer);
        }

        @Override
        public void releaseFramebuffers() {
            super.releaseFramebuffers();

            // Recycles the bitmap from setBitmap and resets textureId. No new upload is queued
            // here, so a texture comes back only through another setBitmap with a live bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
            textureId = -1;
        }
    }

    /**
     * Colour shader stage driven by progress callbacks: brightness follows progress changes and
     * contrast follows the progress value at which a change stops.
     */
    public static class Filter1 extends GlFilter.ProgressGlFilter {

        private static String saturationShader;
        private int saturationLocation;
        /**
         * Nothing in this class changes saturation, so the shader always receives 1.0 for it.
         */
        private float saturation = 1.0f;
        private int contrastLocation;
        public int textureId = -1;
        private float contrast = 1.0f;
        private int brightnessLocation;
        /**
         * Used until the first onProgressChanged replaces it.
         */
        private float brightness = 0.1f;

        static {
            saturationShader = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter9/filter1.glsl");
        }

        public Filter1(Context context) {
            super(GlFilter.VERTEX_SHADER,
                    saturationShader);
        }

        @Override
        public void onInit() {
            super.onInit();
            // All three uniform locations come from the program after super.onInit, and are reused
            // on every draw.
            saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
            contrastLocation = GLES20.glGetUniformLocation(getProgram(), "u_Contrast");
            brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "u_Brightness");
        }

        @Override
        protected void onPreDraw() {
            // Uniforms are sent before every draw, so a value changed by a progress callback takes
            // effect on the next frame.
            super.onPreDraw();
            GLES20.glUniform1f(saturationLocation, saturation);
            GLES20.glUniform1f(contrastLocation, contrast);
            GLES20.glUniform1f(brightnessLocation, brightness);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
        }

        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.draw(textureId, cubeBuffer, textureBuffer);
        }

        @Override
        public void onProgressChanged(int progress) {
            // Recomputed on every progress change, from the bounds -0.10 and 0.15 given to
            // interpolate.
            brightness = interpolate(progress, -.10f, .15f);
        }

        @Override
        public float getMaxValue() {
            return 1.4f;
        }

        public float getContrast() {
            return contrast;
        }

        @Override
        public void onProgressStopped(int progress) {
            // Contrast is updated only when progress stops, from the bounds 0.5 and 1.5, so
            // dragging alone leaves it unchanged.
            contrast = interpolate(progress, 0.5f, 1.5f);
        }
    }
}
