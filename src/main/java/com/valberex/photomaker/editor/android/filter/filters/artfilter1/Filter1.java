/*
 * Applies one fragment-shader pass to the input texture, using GLSL read from the app's assets.
 * The shader text is loaded once, in the static initializer, and every instance passes it with
 * GlFilter's shared vertex shader to the base constructor. After the base setup, onInit caches the
 * location of the u_Size uniform. onPreDraw sets that uniform to the current output size before
 * each draw, and onDraw then draws through GlFilter. The StateFlags static fields written
 * throughout are shared with every other class here that writes them.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class Filter1 extends GlFilter {
    /**
     * Static so the asset is read once per class load; the static initializer assigns it before
     * any constructor reads it as the argument to super.
     */
    private static String fragmentShaderSource;
    /**
     * Location of u_Size in the program; it holds the int default 0 until onInit runs, and -1 if
     * the shader has no such uniform, in which case glUniform2f ignores it.
     */
    private int sizeLocation;

    static {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.separator = "b".charAt(0);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        // Fragment shader is read from the app assets
        fragmentShaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter1.glsl");
        StateFlags.ready = false;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.separator = "b".charAt(0);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
    }

    public Filter1(Context context) {
        super(GlFilter.VERTEX_SHADER, fragmentShaderSource);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.separator = "b".charAt(0);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
    }

    @Override
    public void onInit() {
        super.onInit();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.separator = "b".charAt(0);
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        // Looked up only after super.onInit(), since this.program is read here and the lookup
        // needs the program that the base setup has produced.
        this.sizeLocation = GLES20.glGetUniformLocation(this.program, "u_Size");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        StateFlags.level = 6;
        StateFlags.ready = false;
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        // Passes the output size in pixels as a vec2; for a 1080 by 720 output the shader receives
        // (1080.0, 720.0). It runs after super.onPreDraw() on every call, so a changed output size
        // is picked up on the next draw.
        GLES20.glUniform2f(this.sizeLocation, getOutputWidth(), getOutputHeight());
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
    }

    @Override
    public void onDraw(int textureId, FloatBuffer positionBuffer, FloatBuffer textureBuffer) {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        super.onDraw(textureId, positionBuffer, textureBuffer);
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
    }
}
