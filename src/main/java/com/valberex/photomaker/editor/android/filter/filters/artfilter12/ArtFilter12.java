/*
 * Builds a four-stage GPU photo filter: a color lookup first, then a sharpening stage, then a
 * fabric texture overlay, then a final compositing stage. The inherited halfFloatSupported flag
 * decides which classes fill the second and fourth slots. ShaderParamFilter and ShaderBitmapFilter
 * look up their uniform locations in onInit and upload values or bind textures in onPreDraw, so
 * onInit has to run first. CompoFilter owns three sub-filters and two offscreen framebuffers. It
 * forwards its lifecycle calls to them and, on each draw, renders two intermediate images that a
 * third pass combines.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter12;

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
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.InsteadExtensionsFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class ArtFilter12 extends AllUtils.BaseFilter.FilterGroup {
    private int textureUnit = 1;
    private int stage = 3;
    private CompoFilter compoFilter;

    public ArtFilter12(Context context) {
        // The lookup filter is added first in both branches and is also the object handed to
        // setListener before the two progress values are set.
        LookupFilter lookupFilter = new LookupFilter(context, R.drawable.artfilter_malako, 1.0f, 1.0f, -0.05f);
        setListener(lookupFilter);
        setProgress(59);
        setSecondaryProgress(52);
        ShaderBitmapFilter fabricFilter = new ShaderBitmapFilter(context, R.drawable.artfilter_fabric);

        // Both branches add exactly four filters, with the lookup first and the fabric texture
        // third; only the second and fourth slots differ.
        if (halfFloatSupported) {
            // Only this branch keeps a reference in compoFilter, so that field stays null when
            // half-float is unsupported.
            ShaderParamFilter paramFilter = new ShaderParamFilter(context, 4.0f, 0.03f, 1);
            compoFilter = new CompoFilter(context);
            addFilter(lookupFilter);
            addFilter(paramFilter);
            addFilter(fabricFilter);
            addFilter(compoFilter);
        } else {
            // Same threshold (0.03) and blur size (1) as the half-float path, but intensity 1.0
            // instead of 4.0.
            UnsharpMaskFilter unsharpMaskFilter = new UnsharpMaskFilter(context, 1.0f, 0.03f, 1);
            InsteadExtensionsFilter extensionsFilter = new InsteadExtensionsFilter(context, 2.0f, 2.0f);
            addFilter(lookupFilter);
            addFilter(unsharpMaskFilter);
            addFilter(fabricFilter);
            addFilter(extensionsFilter);
        }
    }

    public boolean isBlendEnabled() {
        return true;
    }

    public boolean isOpaque() {
        return true;
    }

    /**
     * Holds three fixed shader parameters given at construction and writes them to the program
     * before every draw; the handles stay 0 until onInit runs.
     */
    public static class ShaderParamFilter extends GlFilter {
        private float intensity;
        private int intensityHandle;
        private float threshold;
        private int thresholdHandle;
        private int blurSize;
        private int blurSizeHandle;

        /**
         * Loaded once when the class is initialized, through the application object rather than a
         * constructor's context, and shared by every instance.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter12/filter2.glsl");

        public ShaderParamFilter(Context context, float intensity, float threshold, int blurSize) {
            super(GlFilter.VERTEX_SHADER,
                    shaderSource);
            this.intensity = intensity;
            this.threshold = threshold;
            this.blurSize = blurSize;
        }

        @Override
        public void onInit() {
            super.onInit();

            intensityHandle = GLES20.glGetUniformLocation(program, "u_Intensity");
            thresholdHandle = GLES20.glGetUniformLocation(program, "u_Threshold");
            blurSizeHandle = GLES20.glGetUniformLocation(program, "blur_size");
        }

        @Override
        protected void onPreDraw() {
            super.onPreDraw();

            GLES20.glUniform1f(intensityHandle, intensity);
            GLES20.glUniform1f(thresholdHandle, threshold);
            // blur_size is sent as an integer uniform, unlike the two float parameters above.
            GLES20.glUniform1i(blurSizeHandle, blurSize);
        }
    }

    /**
     * Draws with a second image texture taken from a bitmap; a textureId of -1 means that texture
     * has not been uploaded yet.
     */
    public static class ShaderBitmapFilter extends GlFilter {
        private int inputTextureHandle;
        public int textureId = -1;
        private Bitmap textureBitmap;

        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter12/filter3.glsl");

        public ShaderBitmapFilter(Context context, int resId) {
            super(GlFilter.VERTEX_SHADER,
                    shaderSource);
            setBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
        }

        @Override
        public void onInit() {
            super.onInit();

            inputTextureHandle = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        }

        @Override
        protected void onPreDraw() {
            super.onPreDraw();

            // The texture unit, the bound texture and the sampler value must all agree on unit 3;
            // changing one without the others makes the shader sample the wrong texture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(inputTextureHandle, 3);
        }

        @Override
        public void releaseFramebuffers() {
            super.releaseFramebuffers();

            // The bitmap is recycled before the texture is deleted; a pending upload task still
            // holds its own reference, and the recycled check inside that task then skips the
            // upload.
            if (textureBitmap != null && !textureBitmap.isRecycled()) {
                textureBitmap.recycle();
                textureBitmap = null;
            }
            GLES20.glDeleteTextures(1, new int[] {
                    textureId
            }, 0);
            // Resetting to -1 lets a later setBitmap pass the upload condition and create a fresh
            // texture.
            textureId = -1;
        }

        public void setBitmap(Bitmap bitmap) {
            // A recycled bitmap is ignored and the current one kept; null clears the field and
            // returns without scheduling an upload.
            if (bitmap == null || !bitmap.isRecycled()) {
                textureBitmap = bitmap;
                if (textureBitmap == null) {
                    return;
                }
                // The texture is uploaded lazily on the GL thread
                runOnDraw(() -> {
                    // An upload happens only while no texture exists, so calling setBitmap again
                    // after a texture is loaded stores the new bitmap without uploading it.
                    if (textureId == -1) {
                        if (bitmap.isRecycled()) {
                            return;
                        }

                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        textureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                    }
                });
            }
        }
    }

    /**
     * Combines three sub-filters through two offscreen render targets whose ids start at -1 and
     * are filled by createFramebuffer.
     */
    public static class CompoFilter extends GlFilter.ProgressGlFilter {
        private FilterGroup filterOverlay;
        private ContrastFilter softenFilter;
        private Filter9 glowFilter;
        private int textureUnit;
        private int stage;
        private int[] framebufferIds;
        private int[] textureIds;
        private int[] secondFramebufferIds;
        private int[] secondTextureIds;

        public CompoFilter(Context context) {
            super(GlFilter.VERTEX_SHADER,
                    GlFilter.FRAGMENT_SHADER);
            framebufferIds = new int[] {
                    -1
            };
            textureIds = new int[] {
                    -1
            };
            secondFramebufferIds = new int[] {
                    -1
            };
            secondTextureIds = new int[] {
                    -1
            };
            textureUnit = 1;
            stage = 3;
            // The overlay group comes from a factory with the value 2.0f; the other two
            // sub-filters are built directly.
            filterOverlay = FilterProActivity.ProgressFilterFactory.create(context, 2.0f);
            softenFilter = new ContrastFilter(context, -4.0f, 1.0f);
            glowFilter = new Filter9(context, 3.0f);
        }

        @Override
        public void onInit() {
            // Sub-filters are initialized only here, so their programs exist only after this
            // group's onInit has run in the GL context.
            super.onInit();

            filterOverlay.onInit();
            softenFilter.onInit();
            glowFilter.onInit();
        }

        @Override
        public void onInitialized() {
            super.onInitialized();

            filterOverlay.onInitialized();
            softenFilter.onInitialized();
            glowFilter.onInitialized();
        }

        @Override
        public void releaseFramebuffers() {
            super.releaseFramebuffers();

            if (filterOverlay != null) {
                filterOverlay.releaseFramebuffers();
            }
            if (softenFilter != null) {
                softenFilter.releaseFramebuffers();
            }
            if (glowFilter != null) {
                glowFilter.releaseFramebuffers();
            }
            // Each id array is nulled after deletion so a second release skips the GL calls;
            // setOutputSize rebuilds the arrays.
            if (textureIds != null) {
                GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                textureIds = null;
            }
            if (framebufferIds != null) {
                GLES20.glDeleteFramebuffers(framebufferIds.length, framebufferIds, 0);
                framebufferIds = null;
            }
            if (secondTextureIds != null) {
                GLES20.glDeleteTextures(secondTextureIds.length, secondTextureIds, 0);
                secondTextureIds = null;
            }
            if (secondFramebufferIds != null) {
                GLES20.glDeleteFramebuffers(secondFramebufferIds.length, secondFramebufferIds, 0);
                secondFramebufferIds = null;
            }
        }

        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);

            // Sub-filters get the same size as this filter, which keeps the offscreen textures and
            // the viewports below matching.
            filterOverlay.setOutputSize(width, height);
            softenFilter.setOutputSize(width, height);
            glowFilter.setOutputSize(width, height);
            // A release leaves the id arrays null; they are made again here.
            if (framebufferIds == null) {
                framebufferIds = new int[]{-1};
                textureIds = new int[]{-1};
                secondFramebufferIds = new int[]{-1};
                secondTextureIds = new int[]{-1};
            }
            // The first target is created with the half-float flag and the second through the
            // overload without it, so only the overlay result can use the half-float format.
            AllUtils.GlUtils.createFramebuffer(width, height, framebufferIds, textureIds, halfFloatSupported);
            AllUtils.GlUtils.createFramebuffer(width, height, secondFramebufferIds, secondTextureIds);
        }

        // Renders the overlay and softened passes offscreen, then combines them with the glow filter
        @Override
        public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            // First pass: the overlay draws the input texture into the first framebuffer, and its
            // result is left in textureIds[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // The overlay is told its target framebuffer explicitly as well as having it bound
            // here.
            filterOverlay.setFramebuffer(framebufferIds[0]);
            filterOverlay.draw(textureId, vertexBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Second pass: the soften filter reads the same original input, not the overlay
            // result, and writes into secondTextureIds[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, secondFramebufferIds[0]);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            softenFilter.draw(textureId, vertexBuffer, textureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // The overlay result becomes the glow filter's second input, using this filter's own
            // rotation and flip settings.
            glowFilter.setSecondInputTexture(textureIds[0], rotation, flipHorizontal, flipVertical);
            // When an outer target is set, the final pass draws into it; otherwise framebuffer 0,
            // bound just above, stays bound.
            if (framebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
            }
            // The softened image is the main input, so the final output mixes the soften and
            // overlay passes rather than the raw input.
            glowFilter.draw(secondTextureIds[0], vertexBuffer, textureBuffer);
        }
    }
}
