/*
 * Runs one bitmap through a GlFilter and draws it on the current GL surface, or on an offscreen
 * pbuffer through the nested EglOffscreenHelper, whose pixels are then read back into a Bitmap.
 * loadBitmap, deleteTexture and switchFilter do not call GL directly: they wrap their GL calls in
 * Runnables handed to runOnDraw. onDrawFrame runs the pendingTasks queue before it draws and the
 * pendingEndTasks queue after. The image size recorded by loadBitmap feeds computeViewport and
 * updateTextureCoords. These produce the frame size passed to the filter and the vertex and
 * texture-coordinate buffers that filter.draw reads. The helper drives any GLSurfaceView.Renderer
 * through the surface-created, surface-changed and draw callbacks, and it does nothing on a thread
 * whose name differs from the one that built it.
 */
package com.valberex.photomaker.editor.android.filter.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the state for a single texture: its GL id, the image size it was made from, and the frame
 * size derived from that image and the view. Every GL call here needs a current context, which the
 * GLSurfaceView thread or EglOffscreenHelper supplies.
 */
public class FilterImageRenderer extends BaseAll.FilterRenderer {
    /**
     * -1 means no texture is held. deleteTexture sets it back to -1. loadBitmap passes the current
     * value to loadTexture and stores whatever id that call returns, so a later upload can hand
     * the old id back in.
     */
    protected int textureId = -1;

    /**
     * Both stay 0 until loadBitmap sees a usable bitmap. While imageWidth is 0,
     * updateTextureCoords uses scales of 1, and computeViewport makes the frame equal to the view
     * when either value is 0.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Written only by computeViewport. They are read when onSurfaceChanged and switchFilter call
     * setFrameSize, so they hold the size from the last surface change.
     */
    private int frameWidth;
    private int frameHeight;

    // 1 when the texture was made from a copy trimmed to an even width
    private int widthTrimmed;

    /**
     * Hands the filter and a false flag to the base renderer. The filter is not initialised here,
     * because init needs a GL context, which exists only from onSurfaceCreated on.
     */
    public FilterImageRenderer(final GlFilter filter) {
        super(filter, false);
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
    }

    @Override
    public void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.dirty = true;
        super.onSurfaceCreated(unused, config);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.mode = 4;
        StateFlags.level = 6;

        // The clear colour comes from the application's resources as one packed ARGB int, so the
        // application object must already exist when the surface is created.
        final int color = GalleryApplication.getApplication().getResources().getColor(R.color.white);
        StateFlags.dirty = true;
        // Each channel runs from 0 to 255 and is scaled to GL's 0..1 range. A channel of 255 gives
        // 1.0f, and a channel of 128 gives about 0.502f.
        float red = Color.red(color) * 1.0f / 0xFF;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");

        float green = Color.green(color) * 1.0f / 0xFF;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");

        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.dirty = true;
        float blue = Color.blue(color) * 1.0f / 0xFF;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.level = 6;
        // Alpha is fixed at 1, so any part of the surface the quad does not cover, such as
        // FIT_CENTER letterbox bands, is cleared opaque whatever the resource's alpha is.
        GLES20.glClearColor(red, green, blue, 1);
        // Only a flat textured quad is drawn, so depth testing is switched off and draw order
        // alone decides what is seen.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        // The filter is initialised here, after the context exists. On a new surface, all GL
        // objects from an earlier context are gone and must be made again.
        filter.init();

        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        // Called after filter.init, so it always runs with a current context from this callback.
        GlFilter.cacheMaxTextureSize();
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
    }

    /**
     * Order matters here: computeViewport fills frameWidth and frameHeight, which setFrameSize
     * reads two steps later.
     */
    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        // The view size goes into the inherited fields. updateTextureCoords, FIT_CENTER and
        // switchFilter read it later without getting it from a callback.
        viewWidth = width;
        StateFlags.code = 2;
        viewHeight = height;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.mode = 4;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");

        // The viewport always covers the whole surface. Letterboxing and cropping are done in the
        // vertex and texture coordinates, not by shrinking the viewport.
        GLES20.glViewport(0, 0, width, height);
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        // The filter's program is bound before its output and frame sizes are set.
        GLES20.glUseProgram(filter.getProgram());
        StateFlags.dirty = true;
        computeViewport(width, height);

        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;

        filter.setOutputSize(width, height);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;

        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");

        filter.setFrameSize(frameWidth, frameHeight);
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");

        // The coordinate buffers are rewritten and skipDraw is set under the same lock that
        // onDrawFrame takes to read ready and skipDraw, so a frame never reads these flags halfway
        // through an update.
        synchronized (lock) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            updateTextureCoords();
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            // When initialFlag is true, the first onDrawFrame after a resize returns without
            // drawing. skipDraw clears itself there.
            skipDraw = initialFlag;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.level = 6;
        }
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        // Queued work such as a texture upload, texture deletion or filter swap runs first, so
        // this frame already draws with its result.
        runQueue(pendingTasks);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");

        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.dirty = true;

        synchronized (lock) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.dirty = false;

            StateFlags.counter = "a".indexOf("a");

            // ready is tested before skipDraw. Each flag clears itself and ends the frame, and
            // pendingEndTasks is not run on that frame. If both flags are set, two frames in a row
            // return without drawing.
            if (ready) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.level = 6;
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                ready = false;
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.mode = 4;
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                return;
            }
            if (skipDraw) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                skipDraw = false;
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                return;
            }
        }

        // lastInitialFlag is assigned only in switchFilter, from initialFlag. While it is true,
        // frames neither clear nor draw, though queued tasks at both ends still run.
        if (!lastInitialFlag) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.level = 6;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            // Clears to the colour chosen in onSurfaceCreated, so areas outside the quad show that
            // colour and not the previous frame.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            // Draws with the current textureId, which stays -1 until a bitmap has been loaded, and
            // with the buffers updateTextureCoords last filled.
            filter.draw(textureId, vertexBuffer, textureCoordBuffer);
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");

        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");

        // End tasks run only on frames that got past the ready and skipDraw checks, after the draw
        // call.
        runQueue(pendingEndTasks);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
    }

    /**
     * Deletes currently loaded texture from memory
     */
    public void deleteTexture() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");

        // The delete runs inside a Runnable given to runOnDraw, because glDeleteTextures needs the
        // GL context that made the texture.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");

                StateFlags.code = 2;
                // One id is deleted through a one-element array. The id is then reset to -1, so
                // the next loadBitmap passes -1 to loadTexture and not a deleted name.
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = -1;
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.mode = 4;
                StateFlags.level = 6;
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
            }
        });
    }

    /**
     * Loads the bitmap as texture on the GL thread. A bitmap with an odd width
     * is copied without its last column first.
     * @param bitmap texture bitmap
     */
    public void loadBitmap(final Bitmap bitmap, final boolean incrementCacheCount) {
        // A null or recycled bitmap returns before anything changes. The image size, texture and
        // coordinates keep their old values, and no task is queued.
        if (bitmap == null || bitmap.isRecycled()) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            return;
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");

        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        // The size is recorded now, on the calling thread, before the upload runs. A
        // computeViewport or updateTextureCoords call in between already sees the new image size.
        imageWidth = bitmap.getWidth();
        StateFlags.level = 6;
        imageHeight = bitmap.getHeight();
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        // if image width is odd, make it even
        boolean hasPatch = false;
        // With an odd width, the recorded width drops by one and the upload later uses a trimmed
        // copy. Example: for a 1001x700 bitmap, imageWidth becomes 1000 and hasPatch becomes true.
        if (bitmap.getWidth() % 2 == 1) {
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            imageWidth--;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            hasPatch = true;
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.dirty = true;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        // hasPatch is reassigned above, so it is not effectively final. The anonymous Runnable
        // needs this final copy to capture it.
        final boolean finalHasPatch = hasPatch;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Checked again because the bitmap may have been recycled between queueing and
                // running. If so, the task ends quietly and the previous texture stays in place.
                if (bitmap == null || bitmap.isRecycled()) {
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = true;
                    StateFlags.mode = 4;
                    StateFlags.level = 6;
                    StateFlags.dirty = true;
                    return;
                }
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;

                StateFlags.level = 6;
                StateFlags.mode = 4;
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                try {
                    StateFlags.level = 6;
                    final Bitmap evenWidthBitmap;
                    if (finalHasPatch) {
                        StateFlags.code = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.ready = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                        StateFlags.mode = 4;
                        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                        // The copy is one pixel narrower than the source and always ARGB_8888,
                        // whatever the source's config is.
                        evenWidthBitmap = Bitmap.createBitmap(bitmap.getWidth() - 1, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                        final Canvas canvas = new Canvas(evenWidthBitmap);
                        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                        canvas.drawARGB(0, 0, 0, 0);
                        StateFlags.code = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.level = 6;
                        StateFlags.mode = 4;
                        StateFlags.ready = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                        // The source is drawn at the origin, unscaled and with no paint. Its last
                        // column falls past the copy's right edge and is clipped: for a 1001-wide
                        // source, columns 0..999 are kept.
                        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                        widthTrimmed = 1;
                        StateFlags.code = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = 4;
                        StateFlags.dirty = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.ready = false;
                        StateFlags.counter = "a".indexOf("a");
                    } else {
                        StateFlags.code = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.ready = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = 4;
                        StateFlags.dirty = true;
                        widthTrimmed = 0;
                        StateFlags.dirty = true;
                        evenWidthBitmap = null;
                    }
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = 4;
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.level = 6;
                    // Either the trimmed copy or the original is uploaded. The current id goes in
                    // and the returned id replaces it, so textureId follows what loadTexture hands
                    // back.
                    textureId = AllUtils.GlUtils.loadTexture(evenWidthBitmap != null ? evenWidthBitmap : bitmap, textureId, incrementCacheCount);
                    StateFlags.code = 2;
                    if (evenWidthBitmap != null) {
                        StateFlags.code = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = 4;
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                        // Only the temporary copy is recycled, after its upload. The caller's
                        // bitmap is never recycled here.
                        evenWidthBitmap.recycle();
                        StateFlags.ready = false;
                        StateFlags.counter = "a".indexOf("a");
                    }
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.level = 6;
                    StateFlags.mode = 4;
                    StateFlags.ready = false;
                    StateFlags.counter = "a".indexOf("a");
                    // After the upload, the size is taken from the bitmap itself and not from the
                    // trimmed copy. In the 1001x700 example, imageWidth goes from 1000 back to
                    // 1001 before the coordinates are recomputed.
                    imageWidth = bitmap.getWidth();
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = 4;
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = false;
                    StateFlags.counter = "a".indexOf("a");
                    imageHeight = bitmap.getHeight();
                    StateFlags.ready = false;
                    StateFlags.counter = "a".indexOf("a");
                    // Coordinates are rebuilt for the new image size, so the draw in the same
                    // frame's onDrawFrame uses the new proportions.
                    updateTextureCoords();
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                    StateFlags.mode = 4;
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                } catch (Exception ex) {
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = 2;
                    StateFlags.mode = 4;
                    StateFlags.ready = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = false;
                    StateFlags.counter = "a".indexOf("a");
                }
            }
        });
    }

    @Override
    public void switchFilter(final GlFilter newFilter, final GlFilter excludeFilter) {
        // The swap runs inside a Runnable given to runOnDraw, because destroying the old filter
        // and initialising the new one both make GL calls.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");

                // Takes a snapshot of initialFlag at swap time. onDrawFrame then uses it to decide
                // whether frames draw at all until the next swap.
                lastInitialFlag = initialFlag;
                StateFlags.code = 2;
                GlFilter oldFilter = filter;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                filter = newFilter;
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.code = 2;

                StateFlags.mode = 4;
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");

                // The old filter is destroyed unless it is null or is the excludeFilter itself.
                // Example: if excludeFilter is the old filter, it stays alive, and only the
                // reference to it is replaced.
                if (oldFilter != null && oldFilter != excludeFilter) {
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = 4;
                    StateFlags.ready = false;
                    StateFlags.counter = "a".indexOf("a");
                    // When the old filter is a group, excludeFilter is taken out of it before the
                    // group is destroyed, so the group's destroy call no longer reaches it through
                    // the group.
                    if (oldFilter instanceof AllUtils.BaseFilter.FilterGroup) {

                        StateFlags.code = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.dirty = true;
                        StateFlags.mode = 4;
                        StateFlags.ready = false;
                        StateFlags.counter = "a".indexOf("a");

                        StateFlags.dirty = true;
                        ((AllUtils.BaseFilter.FilterGroup) oldFilter).removeFilter(excludeFilter);
                        StateFlags.ready = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                    }
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = 2;
                    StateFlags.mode = 4;
                    StateFlags.dirty = false;
                    StateFlags.counter = "a".indexOf("a");
                    oldFilter.destroy();
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = true;
                    StateFlags.mode = 4;

                    StateFlags.mode = !StateFlags.enabled ? 1 : 0;

                    StateFlags.code = 2;
                }
                // onSurfaceChanged is not run again here, so the new filter gets the stored view
                // size and the frame size from the last computeViewport, after init and program
                // binding.
                filter.init();
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");

                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                GLES20.glUseProgram(filter.getProgram());
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                filter.setOutputSize(viewWidth, viewHeight);
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.level = 6;
                filter.setFrameSize(frameWidth, frameHeight);
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.level = 6;
            }
        });
    }

    /**
     * Rebuilds both coordinate buffers from the view size, image size, rotation, flips and
     * scaleType. A cover scale is worked out first, and then one of three scale-type branches
     * either remaps the texture coordinates or replaces the quad. It runs from onSurfaceChanged
     * under the lock and from the upload task in loadBitmap.
     */
    @Override
    protected void updateTextureCoords() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.level = 6;
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        // These locals swap for 90 and 270 degree rotations, so the cover scales compare the image
        // with the view as it appears after rotation. The FIT_CENTER branch reads the unswapped
        // fields through this.
        float viewWidth = this.viewWidth;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        float viewHeight = this.viewHeight;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        if (rotation == AllUtils.GlUtils.Rotation.ROTATION_270 || rotation == AllUtils.GlUtils.Rotation.ROTATION_90) {
            viewWidth = this.viewHeight;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            viewHeight = this.viewWidth;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.level = 6;
        }
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        // By default the quad is vertexCoords itself. Only FIT_CENTER and the fallback branch put
        // a new array in its place.
        float[] cube = vertexCoords;
        StateFlags.level = 6;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");

        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");

        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.level = 6;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");

        StateFlags.code = 2;
        StateFlags.mode = 4;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");

        float newScaleX;
        float newScaleY;
        // The image is scaled by the larger of the two axis ratios so that it covers the view, and
        // the result is given relative to the view. Example: view 1080x1920, image 1200x800.
        // scaleX is 0.9 and scaleY is 2.4, so max is 2.4, the scaled size is 2880x1920, newScaleX
        // is about 2.667 and newScaleY is 1.0.
        if (imageWidth != 0) {
            float scaleX = viewWidth / imageWidth,
                    scaleY = viewHeight / imageHeight;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");

            StateFlags.dirty = true;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            float max = Math.max(scaleX, scaleY);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.mode = 4;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            int scaledWidth = Math.round(imageWidth * max);
            StateFlags.code = 2;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            int scaledHeight = Math.round(imageHeight * max);
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            newScaleX = scaledWidth / viewWidth;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.mode = 4;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            newScaleY = scaledHeight / viewHeight;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
        } else {
            // With no image loaded (width 0), both scales are 1, which leaves the crop distances
            // at 0 and the fallback quad unchanged.
            newScaleX =
                    newScaleY = 1.0f;
        }

        StateFlags.mode = !StateFlags.enabled ? 1 : 0;

        // Base texture coordinates for the current rotation and flips. The code reads eight floats
        // from them as four (x, y) pairs.
        float[] textureCoords = AllUtils.GlUtils.TextureCoords.getCoords(rotation, flipHorizontal, flipVertical);
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        // CENTER_CROP keeps vertexCoords and only remaps the texture coordinates. FIT_CENTER replaces
        // the quad with a letterboxed one. Any other scale type divides the vertexCoords entries by the
        // cover scales.
        if (scaleType == BaseAll.GlFilterHost.ScaleType.CENTER_CROP) {

            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");

            // The part of the scaled photo outside the view is cut equally from both sides.
            float distHorizontal = (1 - 1 / newScaleX) / 2;
            float distVertical = (1 - 1 / newScaleY) / 2;
            // Even indices are x and use distHorizontal. Odd indices are y and use distVertical.
            // With newScaleX about 2.667, distHorizontal is (1 - 0.375) / 2 = 0.3125. With
            // newScaleY of 1.0, distVertical is 0, so only the horizontal sides are trimmed.
            textureCoords = new float[]{
                    flipAxis(textureCoords[0], distHorizontal), flipAxis(textureCoords[1], distVertical),
                    flipAxis(textureCoords[2], distHorizontal), flipAxis(textureCoords[3], distVertical),
                    flipAxis(textureCoords[4], distHorizontal), flipAxis(textureCoords[5], distVertical),
                    flipAxis(textureCoords[6], distHorizontal), flipAxis(textureCoords[7], distVertical),
            };
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
        } else if (scaleType == BaseAll.GlFilterHost.ScaleType.FIT_CENTER) {
            // FIT_CENTER builds a pixel rectangle for the whole image, fitted inside the view and
            // centred, and turns it into vertices.
            RectF mDstRect = new RectF();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            float mSrcWidth = imageWidth,
                    mSrcHeight = imageHeight;
            StateFlags.code = 2;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // For 90 and 270 degree rotations, the source sides swap, so the ratio test uses the
            // image as it will be shown.
            if (rotation == AllUtils.GlUtils.Rotation.ROTATION_270 || rotation == AllUtils.GlUtils.Rotation.ROTATION_90) {
                mSrcWidth = imageHeight;
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.mode = 4;
                StateFlags.level = 6;
                mSrcHeight = imageWidth;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            float srcRatio = mSrcWidth * 1.0f / mSrcHeight;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            float dstWidth, dstHeight;
            // The view ratio is taken from the stored fields, not from the locals swapped above.
            float dstRatio = this.viewWidth * 1.0f / this.viewHeight;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.code = 2;
            // When the source is wider than the view in ratio, the width fills the view and the
            // height follows. Otherwise the height fills it. Example: a 1200x800 image has ratio
            // 1.5 and a 1080x1920 view has 0.5625, so dstWidth is 1080 and dstHeight is 1080 * 800
            // / 1200 = 720.
            if (srcRatio >= dstRatio) {
                dstWidth = this.viewWidth;
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                dstHeight = this.viewWidth * 1.0f * mSrcHeight / mSrcWidth;
                StateFlags.code = 2;
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
            } else {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                dstHeight = this.viewHeight;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                dstWidth = this.viewHeight * 1.0f * mSrcWidth / mSrcHeight;
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");

            // Half of the leftover space goes on each side. In the example, left is (1080 - 1080)
            // / 2 = 0 and top is (1920 - 720) / 2 = 600, giving the rectangle (0, 600, 1080,
            // 1320).
            float left = (this.viewWidth - dstWidth) / 2.0f;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            float top = (this.viewHeight - dstHeight) / 2.0f;
            StateFlags.level = 6;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            mDstRect.set(left, top, dstWidth + left, dstHeight + top);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            // The pixel rectangle is converted to a vertex array against the full view size, in
            // the ABDC vertex order.
            cube = AllUtils.GlUtils.CropUtils.rectToVertices(mDstRect, this.viewWidth, this.viewHeight,
                    AllUtils.GlUtils.CropUtils.CropMode.ABDC);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
        } else {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;

            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            // Even-index entries are divided by newScaleY and odd-index entries by newScaleX. With
            // the earlier example, 2.667 and 1.0, even entries stay the same and odd entries
            // shrink to about 0.375 of their value.
            cube = new float[] {
                    vertexCoords[0] / newScaleY, vertexCoords[1] / newScaleX,
                    vertexCoords[2] / newScaleY, vertexCoords[3] / newScaleX,
                    vertexCoords[4] / newScaleY, vertexCoords[5] / newScaleX,
                    vertexCoords[6] / newScaleY, vertexCoords[7] / newScaleX,
            };

        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        // clear resets the position to 0 and the limit to capacity before the put. position(0)
        // then rewinds the buffer so the filter reads from the first float. A buffer with fewer
        // than eight float slots would throw BufferOverflowException here.
        vertexBuffer.clear();
        StateFlags.dirty = true;
        vertexBuffer.put(cube).position(0);
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        textureCoordBuffer.clear();
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        textureCoordBuffer.put(textureCoords).position(0);
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
    }

    // Computes the frame size that fits the image aspect ratio into the given view size
    public void computeViewport(int viewWidth, int viewHeight) {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        // If either image side is 0, the frame takes the full view size. This also keeps the ratio
        // test below from dividing by zero.
        if (imageWidth == 0 || imageHeight == 0) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.code = 2;
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            frameWidth = viewWidth;
            StateFlags.dirty = true;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            frameHeight = viewHeight;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            return;
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        int imageWidth = this.imageWidth;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        int imageHeight = this.imageHeight;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");

        // The side of the image that is wider in ratio fills the view. Example: a 1200x800 image
        // (1.5) in a 1080x1920 view (0.5625) gives frameWidth 1080. A 800x1200 image in a
        // 1080x1080 view takes the else branch and gives frameHeight 1080 and frameWidth 720.
        if (imageWidth * 1.0f / imageHeight >= viewWidth * 1.0f / viewHeight) {
            frameWidth = viewWidth;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.level = 6;
            // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 720.4
            // becomes 720 and 720.6 becomes 721. In the example, 1080 / 1200 * 800 is exactly 720.
            frameHeight = (int) (frameWidth * 1.0f / imageWidth * imageHeight + 0.5f);
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
        } else {
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.mode = 4;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            frameHeight = viewHeight;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            frameWidth = (int) (frameHeight * 1.0f / imageHeight * imageWidth + 0.5f);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }
    }

    /**
     * Builds a complete EGL setup around a pbuffer of the given size and lets a renderer draw into
     * it without any view. Call order: construct, then runRenderer, then getBitmap, and finally
     * release or releaseEgl, all on the thread that ran the constructor.
     */
    public static class EglOffscreenHelper {
        /**
         * Attribute key paired with the value 2 in eglCreateContext, to ask for an OpenGL ES 2
         * context that matches the ES2 renderable bit chosen in chooseConfig.
         */
        private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        /**
         * renderer is set by runRenderer and resultBitmap by readPixels. getBitmap returns
         * resultBitmap, which stays null until a read has happened.
         */
        public GLSurfaceView.Renderer renderer;
        public Bitmap resultBitmap;
        public EGLConfig[] configs;
        public int mode = 1;
        public int state = 3;
        public int width;
        public int height;
        public EGL10 egl;
        public EGLDisplay display;
        public EGLConfig config;
        public EGLContext eglContext;
        public EGLSurface surface;
        public GL10 gl;
        public String threadName;

        public EglOffscreenHelper(int showWidth, int showHeight) {
            mode = 1;
            StateFlags.dirty = true;
            StateFlags.code = 2;
            state = 2;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            width = showWidth;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            height = showHeight;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // eglInitialize writes the EGL major and minor version into this two-element array.
            // They are not read afterwards.
            int[] revision = new int[2];
            StateFlags.level = 6;
            StateFlags.code = 2;
            mode = 1;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            // Pbuffer size list made of key/value pairs and closed by EGL_NONE. The surface gets
            // exactly the width and height given to the constructor, which readPixels later reads
            // in full.
            int[] attribList = {
                    EGL10.EGL_WIDTH, width,
                    EGL10.EGL_HEIGHT, height,
                    EGL10.EGL_NONE};
            mode = 1;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            state = 2;
            StateFlags.dirty = true;
            // Each EGL step needs the one before: display, initialise, config, context, surface,
            // then make current. None of the return values is checked, so a failure shows up only
            // in later calls.
            egl = (EGL10) EGLContext.getEGL();
            StateFlags.dirty = true;
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            mode = 1;
            StateFlags.level = 6;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            state = 2;
            StateFlags.level = 6;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            egl.eglInitialize(display, revision);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            config = chooseConfig();
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.code = 2;
            mode = 1;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            state = 2;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            // EGL_NO_CONTEXT means the new context shares no GL objects. Textures made on another
            // context cannot be drawn here and must be loaded again through the renderer.
            eglContext = egl.eglCreateContext(
                    display, config, EGL10.EGL_NO_CONTEXT, new int[]{
                            EGL_CONTEXT_CLIENT_VERSION, 2,
                            EGL10.EGL_NONE});
            StateFlags.level = 6;
            mode = 1;
            StateFlags.code = 2;
            state = 2;
            StateFlags.code = 2;
            surface = egl.eglCreatePbufferSurface(display, config, attribList);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            mode = 1;
            StateFlags.level = 6;
            egl.eglMakeCurrent(display, surface, surface, eglContext);
            StateFlags.dirty = true;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");

            // check half float render target support
            checkHalfFloatSupport();
            StateFlags.code = 2;
            StateFlags.dirty = true;
            // This GL10 handle is passed to every renderer callback and is used by glReadPixels in
            // readPixels.
            gl = (GL10) eglContext.getGL();
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            mode = 1;
            StateFlags.code = 2;
            state = 2;
            StateFlags.dirty = true;
            // Later calls compare thread names, not Thread objects, so another thread with the
            // same name also passes the check.
            threadName = Thread.currentThread().getName();
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
        }

        private void checkHalfFloatSupport() {
            String ext = GLES20.glGetString(GLES20.GL_EXTENSIONS);
            mode = 1;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            state = 2;
            StateFlags.code = 2;
            // A null or empty extension string falls to the else branch and counts as supported.
            // The result is stored both in GlFilter.halfFloatSupported and through
            // saveGlExtensionsFlag.
            if (!TextUtils.isEmpty(ext) && !ext.contains("GL_EXT_color_buffer_half_float")) {
                GlFilter.halfFloatSupported = false;
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                GlFilter.saveGlExtensionsFlag(false);
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
            } else {
                GlFilter.halfFloatSupported = true;
                StateFlags.dirty = true;
                GlFilter.saveGlExtensionsFlag(true);
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
            }
        }

        public void runRenderer(GLSurfaceView.Renderer bmpRenderer) {
            // The renderer is stored before the thread check. A call from the wrong thread still
            // sets it, but it runs no callbacks.
            this.renderer = bmpRenderer;
            StateFlags.code = 2;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            mode = 1;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            // Checks we are in the right thread
            if (!Thread.currentThread().getName().equals(threadName)) {
                return;
            }
            // Callbacks run in the same order as a GLSurfaceView: created, then changed with the
            // pbuffer size. A FilterImageRenderer therefore gets its viewport and coordinates
            // sized to the pbuffer.
            renderer.onSurfaceCreated(gl, config);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.dirty = true;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;

            state = 2;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            renderer.onSurfaceChanged(gl, width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;

            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
        }

        public Bitmap getBitmap() {
            // Returns null when runRenderer has never set a renderer. On the wrong thread it also
            // returns null, and nothing is drawn or read.
            if (renderer == null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = 2;
                StateFlags.code = 2;
                StateFlags.mode = 4;
                StateFlags.code = 2;
                return null;
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.level = 6;
            // Checks we are in the right thread
            if (!Thread.currentThread().getName().equals(threadName)) {
                return null;
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.dirty = true;
            // Two frames are drawn before the read. With a FilterImageRenderer, a frame can end
            // early on ready or skipDraw, each of which clears itself, so the second call gets a
            // chance to draw.
            renderer.onDrawFrame(gl);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            renderer.onDrawFrame(gl);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;

            // Time to get the final image
            readPixels();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            return resultBitmap;
        }

        public void release() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Draws two frames before tearing EGL down, so the renderer must have been set.
            // Otherwise renderer.onDrawFrame throws NullPointerException before any EGL object is
            // freed.
            releaseEgl(true);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }

        /**
         * Destroys the egl instance.
         * @param drawFrames {@code true} to draw two more frames before the release
         */
        public void releaseEgl(boolean drawFrames) {
            // With drawFrames false, the EGL objects are freed at once and the renderer is not
            // called. That path also works when no renderer was ever set.
            if (drawFrames) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                renderer.onDrawFrame(gl);
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                renderer.onDrawFrame(gl);
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.code = 2;
            StateFlags.mode = 4;
            StateFlags.level = 6;
            // The context and surface are unbound before they are destroyed. The display is
            // terminated last, after the objects that belong to it.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            egl.eglDestroySurface(display, surface);
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.mode = 4;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            egl.eglDestroyContext(display, eglContext);

            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.dirty = true;
            StateFlags.level = 6;
            egl.eglTerminate(display);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.dirty = true;
        }

        private EGLConfig chooseConfig() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.dirty = true;

            // Asks for 8 bits per colour channel and for alpha, with no depth or stencil buffer,
            // in configs that can render OpenGL ES 2.
            int[] attribs = {
                    EGL10.EGL_DEPTH_SIZE, 0,
                    EGL10.EGL_STENCIL_SIZE, 0,
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            };
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            int[] num_config = new int[1];
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // The first call passes a null array to learn only how many configs match. The second
            // call fills an array of that size.
            egl.eglChooseConfig(display, attribs, null, 0, num_config);
            StateFlags.code = 2;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.level = 6;
            int numConfigs = num_config[0];
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");

            StateFlags.code = 2;
            // When no config matches, numConfigs is 0, and configs[0] below throws
            // ArrayIndexOutOfBoundsException.
            configs = new EGLConfig[numConfigs];
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            mode = 1;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");

            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.dirty = true;
            egl.eglChooseConfig(display, attribs, configs, numConfigs, num_config);
            StateFlags.level = 6;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");

            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");

            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            // The first match is taken without ranking, so its exact bit sizes are whatever the
            // driver lists first among configs that meet the minimums.
            return configs[0];
        }

        /**
         * Reads the pixel buffer into the result bitmap, flipped vertically
         */
        private void readPixels() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");

            mode = 1;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            state = 2;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            // Both arrays hold one int per pixel, four RGBA bytes each, covering the whole pbuffer
            // of width times height pixels.
            int[] pixelsBuffer = new int[width * height];
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            IntBuffer pixels = IntBuffer.allocate(width * height);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");

            StateFlags.mode = !StateFlags.enabled ? 1 : 0;

            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");

            // Reads the full pbuffer as RGBA unsigned bytes into the IntBuffer. GL puts the bottom
            // row of the image first.
            gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA,
                    GL10.GL_UNSIGNED_BYTE, pixels);
            StateFlags.dirty = true;

            StateFlags.code = 2;
            // array() works because IntBuffer.allocate makes an array-backed heap buffer.
            int[] bitmapContent = pixels.array();
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // Rows are flipped so the top of the image comes first. Example: with height
                    // 4, source row 0 goes to row 3 and row 3 goes to row 0, while columns keep
                    // their order.
                    pixelsBuffer[(height - i - 1) * width + j] = bitmapContent[i
                            * width + j];
                    StateFlags.ready = false;
                    StateFlags.counter = "a".indexOf("a");
                }
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");

            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.code = 2;

            state = 2;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            // copyPixelsFromBuffer copies the ints as raw pixel data without converting them, so
            // the bytes keep the order glReadPixels wrote them in.
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            resultBitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixelsBuffer));
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
        }
    }
}
