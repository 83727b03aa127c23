/*
 * Applies a shader-based adjustment whose saturation and brightness uniforms come from a progress
 * control. The GLSL source is read once per class load and passed to the base constructor. onInit
 * looks up the two uniform locations, the progress callbacks update the float fields, and
 * onPreDraw sends the current fields to the GPU before each draw. Saturation changes on every
 * progress change, but brightness changes only when progress stops; both come from the same
 * progress value through interpolate. The StateFlags assignments write shared static fields, and
 * none of the uniform values read them.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter1 extends GlFilter.ProgressGlFilter {

    /**
     * Set once in the static block and shared by every instance; static initialisation finishes
     * before the first constructor passes it to super.
     */
    private static String shaderSource;

    static {
        StateFlags.state = 2;
        // "a".indexOf("a") is always 0, so each of these lines sets StateFlags.index to 0.
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.dirty = false;
        // This runs when the class is first loaded, so GalleryApplication.getApplication() must
        // already return the application when Filter1 is first used.
        shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter7/filter1.glsl");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
    }

    public int program2 = -1;

    /**
     * Uniform locations are filled in onInit; glGetUniformLocation gives -1 when the shader has no
     * active uniform of that name, and GLES ignores glUniform1f on location -1.
     */
    private int saturationLocation;

    private int brightnessLocation;

    /**
     * Defaults hold until the first progress callbacks: saturation 1.0 and brightness 0.0.
     */
    private float saturation = 1.0f;

    private float brightness = 0.0f;

    public Filter1(Context context) {
        super(GlFilter.VERTEX_SHADER, shaderSource);
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.dirty = false;
    }

    @Override
    public void onInit() {
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.dirty = false;
        // The location lookups come after super.onInit(), so they use whatever program
        // getProgram() returns once base initialisation has run.
        super.onInit();
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.enabled = true;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.dirty = false;
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "u_Brightness");
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.dirty = false;
    }

    @Override
    protected void onPreDraw() {
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.state = !StateFlags.ready ? 1 : 0;
        StateFlags.enabled = true;
        // Base pre-draw work runs first, and then both uniforms are set from the current field
        // values, so a change made by a progress callback shows up at the next draw.
        super.onPreDraw();
        StateFlags.enabled = false;
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        GLES20.glUniform1f(saturationLocation, saturation);
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.state = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.enabled = true;
        GLES20.glUniform1f(brightnessLocation, brightness);
        StateFlags.ready = true;
    }

    @Override
    public void onProgressChanged(final int progress) {
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        saturation = interpolate(progress, 0.5f, 3f);
        StateFlags.enabled = false;
    }

    @Override
    public void onProgressStopped(final int progress) {
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.ready = false;
        brightness = (interpolate(progress, -0.1f, 0.1f));
        StateFlags.dirty = false;
        StateFlags.enabled = true;
    }

    /**
     * Always returns 1.0 whatever the progress, and nothing in this class changes that value.
     */
    public float getContrast() {
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        return 1.0f;
    }

    @Override
    public float getMaxValue() {
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        return saturation;
    }

}
