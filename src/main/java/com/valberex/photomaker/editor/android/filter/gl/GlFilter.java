/*
 * A base OpenGL ES 2.0 filter that compiles a shader pair, binds an input texture and draws one
 * four-vertex triangle strip. Call init on the GL thread before draw; subclasses extend it through
 * onInit, onInitialized, onPreDraw and onRotationChanged. Tasks queued with runOnDraw from any
 * thread run at the start of each draw, after the program is bound. Static helpers keep the max
 * texture size and an extensions flag in the default shared preferences, and the static
 * framebuffers array is shared by every instance. ProgressGlFilter maps 0–100 progress onto a
 * float range and forwards progress events to an optional listener.
 */
package com.valberex.photomaker.editor.android.filter.gl;

import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.preference.PreferenceManager;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;

public class GlFilter {
    /**
     * Guarded by its own monitor; runOnDraw appends to it and runPendingTasks drains it.
     */
    private final LinkedList<Runnable> runOnDrawQueue;
    protected final String vertexShader;
    protected final String fragmentShader;
    protected FloatBuffer cubeBuffer;
    protected FloatBuffer textureBuffer;
    /**
     * A value of -1 means no texture is set.
     */
    protected int inputTexture;
    protected int outputWidth;
    protected int outputHeight;
    protected int frameWidth;
    protected int frameHeight;
    protected int program;
    protected int positionLocation;
    protected int textureUniformLocation;
    protected int textureCoordLocation;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    protected AllUtils.GlUtils.Rotation rotation;
    protected boolean initialized;

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(GalleryApplication.getApplication());
    }

    public static int getMaxTextureSize() {
        // Returns 0 until cacheMaxTextureSize has stored a value.
        return getPreferences().getInt("max_texture_size", 0);
    }

    /**
     * Queries GL only when nothing is cached yet. If the query throws, maxTextureSize stays 0 and
     * nothing is stored.
     */
    public static void cacheMaxTextureSize() {
        int maxTextureSize = getMaxTextureSize();
        if (maxTextureSize == 0) {
            try {
                IntBuffer buffer = IntBuffer.allocate(1);
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, buffer);
                buffer.position(0);
                maxTextureSize = buffer.get();
            } catch (Throwable ignored) {
            }
            // Only readings of at least 2048 are stored, so a smaller or failed reading leads to a
            // new query on the next call.
            if (maxTextureSize >= 2048) {
                getPreferences().edit().putInt("max_texture_size", maxTextureSize).apply();
            }
        }
    }

    public static boolean halfFloatSupported;

    public static void saveGlExtensionsFlag(boolean enabled) {
        getPreferences().edit().putBoolean("pre_key_gl_extensions", enabled).apply();
    }

    public static boolean getGlExtensionsFlag() {
        // Defaults to true when the key was never saved; hasGlExtensionsFlag tells whether it was.
        return getPreferences().getBoolean("pre_key_gl_extensions", true);
    }

    public static boolean hasGlExtensionsFlag() {
        return getPreferences().contains("pre_key_gl_extensions");
    }

    /**
     * A single static slot where -1 means no framebuffer is held. Because it is static, releasing
     * it from one filter clears it for all filters.
     */
    public static int[] framebuffers = {-1};

    /**
     * Passes position and texture coordinate through unchanged, and the fragment shader samples
     * the texture at that coordinate, giving a pass-through filter. The attribute and uniform
     * names must match the lookups in onInit.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    public GlFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public GlFilter(String vertexShader, String fragmentShader) {
        this.inputTexture = -1;
        this.rotation = AllUtils.GlUtils.Rotation.NORMAL;
        this.runOnDrawQueue = new LinkedList<>();
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        // Direct, native-order buffers are needed because GL reads these client-side arrays
        // straight from memory; each float takes 4 bytes.
        this.cubeBuffer = ByteBuffer.allocateDirect(BaseAll.FilterRenderer.vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.cubeBuffer.put(BaseAll.FilterRenderer.vertexCoords).position(0);
        this.textureBuffer = ByteBuffer.allocateDirect(AllUtils.GlUtils.TextureCoords.DEFAULT.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffer.put(AllUtils.GlUtils.TextureCoords.DEFAULT).position(0);
        // A second coordinate set from getCoords, exposed to subclasses through
        // flippedTextureBuffer.
        float[] coords = AllUtils.GlUtils.TextureCoords.getCoords(AllUtils.GlUtils.Rotation.NORMAL, false, true);
        this.flippedTextureBuffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.flippedTextureBuffer.put(coords).position(0);
    }

    /**
     * The order matters: onInit builds the program, then initialized is set, then onInitialized
     * can rely on a ready program. A current GL context is required.
     */
    public final void init() {
        onInit();
        initialized = true;
        onInitialized();
    }

    /**
     * Subclasses that override this should call super so the program and the locations exist. A
     * location is -1 when that name is not active in the shaders.
     */
    public void onInit() {
        this.program = AllUtils.GlUtils.createProgram(this.vertexShader, this.fragmentShader);
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        this.textureUniformLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.textureCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        initialized = true;
    }

    public void onInitialized() {
    }

    public final void destroy() {
        onDestroy();
    }

    /**
     * Besides deleting the program, this also releases the shared static framebuffer through
     * releaseFramebuffers.
     */
    public void onDestroy() {
        initialized = false;
        GLES20.glDeleteProgram(this.program);
        this.program = 0;
        releaseFramebuffers();
    }

    public void setOutputSize(int width, int height) {
        onOutputSizeChanged(width, height);
    }

    /**
     * Only stores the size; subclasses can override it to react to a resize.
     */
    public void onOutputSizeChanged(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public void setFrameSize(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
    }

    public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        onDraw(textureId, vertexBuffer, texCoordBuffer);
    }

    /**
     * The program is bound before pending tasks run, so tasks that set uniforms act on this
     * program. When the filter is not initialized, the tasks still run but nothing is drawn.
     */
    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        GLES20.glUseProgram(this.program);
        runPendingTasks();
        if (!initialized) {
            return;
        }
        // Buffers are rewound because GL reads from their current position; each vertex has 2
        // floats.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
        // With textureId -1, no texture is bound to unit 0 before drawing.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.textureUniformLocation, 0);
        }
        // A hook for subclasses to set extra uniforms after attributes and texture are bound,
        // right before the draw call.
        onPreDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes and the texture are unbound so the next filter starts from a clean state.
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.textureCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void onPreDraw() {
    }

    /**
     * Runs tasks in FIFO order while holding the lock. A task that calls runOnDraw on this filter
     * re-enters the lock, and its new task runs in the same pass.
     */
    protected void runPendingTasks() {
        synchronized (this.runOnDrawQueue) {
            while (!this.runOnDrawQueue.isEmpty()) {
                this.runOnDrawQueue.removeFirst().run();
            }
        }
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public int getOutputWidth() {
        return this.outputWidth;
    }

    public int getOutputHeight() {
        return this.outputHeight;
    }

    public int getProgram() {
        return this.program;
    }

    /**
     * Leads through release to releaseBuffers.
     */
    public void releaseFramebuffers() {
        release();
    }

    public void release() {
        releaseBuffers();
    }

    public void releaseBuffers() {
        if (framebuffers[0] != -1) {
            // Deletes framebuffers.length names, here 1.
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            framebuffers[0] = -1;
        }
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (this.runOnDrawQueue) {
            this.runOnDrawQueue.addLast(runnable);
        }
    }

    public void setRotation(AllUtils.GlUtils.Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // onRotationChanged fires only when at least one of the three values differs from the
        // stored state.
        boolean changed = this.rotation != rotation || flipHorizontal != this.flipHorizontal || flipVertical != this.flipVertical;
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        if (changed) {
            onRotationChanged();
        }
    }

    public void onRotationChanged() {
    }

    protected FloatBuffer flippedTextureBuffer;

    public interface ProgressListener {
        float getMaxValue();

        float getMinValue();

        void onProgressChanged(int progress);

        void onProgressStopped(int progress);
    }

    public static class ProgressGlFilter extends GlFilter implements ProgressListener {
        private ProgressListener listener;

        public ProgressGlFilter(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
        }

        /**
         * A linear map where 0 gives min and 100 gives max; for example progress 50 with min 0 and
         * max 2 gives 2*50/100+0 = 1.0. Values outside 0–100 extrapolate beyond the range.
         */
        protected float interpolate(int progress, float min, float max) {
            return ((max - min) * ((float) progress)) / 100.0f + min;
        }

        @Override
        public void onProgressChanged(int progress) {
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }

        @Override
        public void onProgressStopped(int progress) {
            if (listener != null) {
                listener.onProgressStopped(progress);
            }
        }

        @Override
        public float getMinValue() {
            // Without a listener, both getMinValue and getMaxValue return 1.0.
            if (listener != null) {
                return listener.getMinValue();
            }
            return 1.0f;
        }

        public void setListener(ProgressListener progressListener) {
            listener = progressListener;
        }

        @Override
        public float getMaxValue() {
            if (listener != null) {
                return listener.getMaxValue();
            }
            return 1.0f;
        }
    }
}
