/*
 * Draws the input through a fragment shader that blends in a second, overlay texture and applies a
 * brightness uniform. The constructor decodes one of three drawables by style and hands it to
 * setOverlayBitmap, which queues a one-time upload with runOnDraw. onInit looks up the two uniform
 * locations, and each onPreDraw binds the overlay on texture unit 3 and pushes the current
 * brightness. onProgressChanged replaces the brightness, and releaseFramebuffers recycles the
 * bitmap and deletes the texture. overlayTexture is shared by the queued upload, onPreDraw and
 * release, with -1 meaning nothing is uploaded.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class TextureBlendFilter extends GlFilter.ProgressGlFilter {
    /**
     * GL texture name of the uploaded overlay, or -1 when none is uploaded. The queued upload only
     * loads while this is -1, and releaseFramebuffers sets it back to -1.
     */
    public int overlayTexture = -1;
    /**
     * Loaded once, when the class initializes, through the application object, so the application
     * must already exist before this class is first used; every instance shares this shader
     * source.
     */
    private static String fragmentShader7 = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter6/filter7.glsl");
    /**
     * Value sent to u_Brightness on every draw; it starts at 0.06 until onProgressChanged replaces
     * it.
     */
    private float brightness = 0.060000f;
    /**
     * Uniform locations for inputImageTexture2 and u_Brightness, filled in onInit and read in
     * onPreDraw; both hold 0 until onInit runs.
     */
    private int inputTextureLocation;

    /**
     * Bitmap last accepted by setOverlayBitmap. This class recycles it in releaseFramebuffers, so
     * a caller must not keep using a bitmap it passed in once release has run.
     */
    private Bitmap overlayBitmap;
    private int brightnessLocation;

    static {
        StateFlags.ready = false;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
    }

    /**
     * style picks the drawable: 7 and 8 each select their own, and every other value, including 0
     * or negatives, selects the fallback one.
     */
    public TextureBlendFilter(final Context context, final int style) {
        super(GlFilter.VERTEX_SHADER, fragmentShader7);
        StateFlags.code = !StateFlags.ready ? 1 : 0;

        StateFlags.dirty = true;
        int textureResId;
        StateFlags.dirty = false;

        // pick the overlay texture for the style
        if (style == 7) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            textureResId = R.drawable.artfilter_obama;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        } else if (style == 8) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            textureResId = R.drawable.artfilter_amber;
            StateFlags.ready = false;
        } else {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            textureResId = R.drawable.artfilter_aviator;
            StateFlags.ready = false;
            StateFlags.enabled = false;
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded;
        // setOverlayBitmap then clears the field and queues nothing, so no overlay is uploaded
        // unless setOverlayBitmap is called again.
        setOverlayBitmap(BitmapFactory.decodeResource(context.getResources(), textureResId));
        StateFlags.ready = false;
        StateFlags.ready = false;
    }


    @Override
    public void onInit() {
        // The parent setup runs first because the two lookups below read getProgram().
        super.onInit();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.ready = false;
        // The name must match the sampler uniform in the shader. GL returns -1 for a name that is
        // not an active uniform, and uniform calls at -1 are ignored, so a mismatch fails
        // silently.
        inputTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "u_Brightness");
    }

    @Override
    protected void onPreDraw() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.dirty = true;
        super.onPreDraw();
        StateFlags.dirty = true;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // Unit 3 here and the value 3 passed to glUniform1i below must stay equal; otherwise the
        // sampler reads whatever texture is bound on a different unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
        StateFlags.dirty = false;
        StateFlags.level = 6;
        GLES20.glUniform1i(inputTextureLocation, 3);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        // Sends the latest brightness on each frame, so a change from onProgressChanged takes
        // effect on the next draw without any other call.
        GLES20.glUniform1f(brightnessLocation, brightness);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
    }

    /**
     * There are three outcomes: a recycled bitmap is ignored and the previous one kept, null
     * clears the stored bitmap and queues nothing, and any other bitmap is stored and an upload
     * queued. The upload only loads while overlayTexture is -1, so a bitmap set while a texture
     * already exists is stored but not uploaded.
     */
    public void setOverlayBitmap(final Bitmap bitmap) {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        overlayBitmap = bitmap;
        StateFlags.ready = false;
        if (overlayBitmap == null) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            return;
        }

        // upload the overlay texture on the GL thread
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                // Skips the load when a texture already exists, which keeps at most one overlay
                // texture per instance.
                if (overlayTexture == -1) {
                    // Checked again inside the task because the bitmap can be recycled between
                    // queueing and running, for example by releaseFramebuffers.
                    if (bitmap.isRecycled()) {
                        return;
                    }
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = false;
                    StateFlags.mode = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = false;
                    // The upload runs with unit 3 active, the same unit onPreDraw binds the
                    // overlay on.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.level = 6;
                    StateFlags.mode = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = true;
                    StateFlags.code = !StateFlags.ready ? 1 : 0;
                    // The name returned by loadTexture becomes overlayTexture, which onPreDraw
                    // binds and releaseFramebuffers deletes.
                    overlayTexture = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = false;
                    StateFlags.mode = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = !StateFlags.ready ? 1 : 0;
                }
            }
        });
    }


    @Override
    public void onProgressChanged(final int progress) {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        brightness = interpolate(progress, -0.05f, 0.1f);
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.ready = false;
    }

    @Override
    public float getMaxValue() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.ready = false;
        return 1.40000000F;
    }

    @Override
    public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // When this filter owns a framebuffer (index 0 is not -1), it is bound first so the
        // following draw targets it; at -1 the current binding is left as it is.
        if (framebuffers[0] != -1) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        }
        super.draw(textureId, vertexBuffer, textureBuffer);
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
    }

    @Override
    public void releaseFramebuffers() {
        // The parent's framebuffers are torn down first, then this class's own bitmap and texture.
        super.releaseFramebuffers();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.ready = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.ready = false;

        // Recycles only a live bitmap and then nulls the field, so repeated calls leave it alone.
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            overlayBitmap.recycle();
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            overlayBitmap = null;
            StateFlags.ready = false;
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
        }
        // The texture is deleted even when no bitmap was held, and overlayTexture then returns to
        // -1. Because the bitmap is gone too, an overlay appears again only after another
        // setOverlayBitmap call.
        GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        overlayTexture = -1;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
    }
}
