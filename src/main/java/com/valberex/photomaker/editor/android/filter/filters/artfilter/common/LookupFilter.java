/*
 * Draws through a shader that samples a lookup texture and applies saturation, contrast and
 * brightness uniforms. The constructor decodes the lookup image from a resource. setLookupBitmap
 * then queues the texture upload with runOnDraw, so the upload runs on the GL thread before the
 * next draw. onPreDraw binds that texture to unit 3 and pushes the three values. Progress
 * callbacks change saturation and contrast. releaseFramebuffers recycles the bitmap and deletes
 * the texture.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Applies a color lookup texture together with saturation, contrast and brightness.
 */
public class LookupFilter extends GlFilter.ProgressGlFilter {

    private static String shaderSource;
    /**
     * -1 means no texture is uploaded yet; the queued upload checks for it and release sets it
     * back.
     */
    public int lookupTexture = -1;
    private Bitmap lookupBitmap;
    private float saturation = 1.0f;
    private int saturationLocation;
    private float contrast = 1.0f;
    private int contrastLocation;
    private float brightness = 0.0f;
    private int brightnessLocation;
    private int textureLocation;

    static {
        shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/common/lookup_filter.glsl");
    }

    public LookupFilter(Context context, int lookupResId) {
        // The defaults are saturation 1, contrast 1 and brightness 0.1, replacing the field
        // initializers.
        this(context, lookupResId, 1.0f, 1.0f, 0.1f);
    }

    public LookupFilter(Context context, int lookupResId, float saturation, float contrast, float brightness) {
        super(GlFilter.VERTEX_SHADER,
                shaderSource);
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), lookupResId));
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "u_Contrast");
        textureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "u_Brightness");
    }

    @Override
    protected void onPreDraw() {
        // The sampler uniform is set to 3 to match the unit bound here, and this happens before
        // super.onPreDraw runs.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
        GLES20.glUniform1i(textureLocation, 3);
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(brightnessLocation, brightness);
        super.onPreDraw();
    }

    public void setLookupBitmap(final Bitmap bitmap) {
        // A recycled bitmap is ignored and the previous one is kept; null clears the reference but
        // queues no upload.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        this.lookupBitmap = bitmap;
        if (this.lookupBitmap == null) {
            return;
        }
        // The texture is uploaded on the GL thread before the next draw
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The upload runs only while no texture exists, so a bitmap set later does not
                // replace a loaded texture until release resets it to -1.
                if (lookupTexture == -1) {
                    // Checked again because the bitmap can be recycled between queueing and
                    // running.
                    if (bitmap.isRecycled()) {
                        return;
                    }
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    lookupTexture = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                }
            }
        });
    }

    public float getContrast() {
        return contrast;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    @Override
    public void onProgressChanged(final int progress) {
        // Saturation follows progress live, between bounds 0.0 and 2.0.
        saturation = interpolate(progress, 0.0f, 2.0f);
    }

    @Override
    public float getMaxValue() {
        // Returns the current saturation, so the value changes with onProgressChanged.
        return saturation;
    }

    @Override
    public void onProgressStopped(final int progress) {
        // Contrast is set only when progress stops, between bounds 0.4 and 1.6.
        contrast = interpolate(progress, 0.4f, 1.6f);
    }

    @Override
    public void releaseFramebuffers() {
        super.releaseFramebuffers();
        // After release, lookupBitmap is null and lookupTexture is -1, so no texture is uploaded
        // again until setLookupBitmap is called with a new bitmap.
        if (lookupBitmap != null && !lookupBitmap.isRecycled()) {
            lookupBitmap.recycle();
            lookupBitmap = null;
        }
        GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
        lookupTexture = -1;
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.draw(textureId, cubeBuffer, textureBuffer);
    }

}
