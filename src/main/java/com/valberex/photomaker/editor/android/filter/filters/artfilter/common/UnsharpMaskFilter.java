/*
 * A GL filter whose fragment shader is read once from a bundled asset when the class loads and is
 * driven by three values fixed at construction: intensity, threshold and blur size. onInit looks
 * up the matching uniform locations after the base class has set up the program, and onPreDraw
 * uploads the stored values before every draw, so onInit must run before the first draw. Each
 * method also writes the shared static fields of StateFlags.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class UnsharpMaskFilter extends GlFilter {
    /**
     * Static, so the asset is read once per class load through the application instance rather
     * than through the constructor's context.
     */
    private final static String shaderSource =
            AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(),
                    "shader/artfilter/common/unsharpmask.glsl");
    /**
     * Uniform locations are valid only after onInit. GL returns -1 for a name the shader does not
     * declare, and uploads to location -1 are ignored.
     */
    private int intensityLocation;
    private int blurSizeLocation;
    private int thresholdLocation;

    /**
     * Sent as an integer uniform, while intensity and threshold go as floats.
     */
    private int blurSize;

    private float intensity;
    private float threshold;

    static {
        // Runs once when the class loads, before any constructor.
        StateFlags.ready = true;
        StateFlags.checked = false;
    }

    public UnsharpMaskFilter(final Context context, float intensity, float threshold, int blurSize) {
        super(GlFilter.VERTEX_SHADER,
                shaderSource);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        // mode becomes 1 if checked is currently false and 0 otherwise, so its value depends on
        // whoever wrote checked last.
        StateFlags.mode = !StateFlags.checked ? 1 : 0;
        StateFlags.checked = true;
        this.intensity = intensity;
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.count = 6;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        // checked was set true just above, so mode becomes 0.
        StateFlags.mode = !StateFlags.checked ? 1 : 0;
        this.threshold = threshold;
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.checked = false;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = !StateFlags.active ? 1 : 0;
        this.blurSize = blurSize;
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
    }

    @Override
    public void onInit() {
        // The base call must come first because it produces the program that these lookups query.
        super.onInit();
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.checked = false;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.checked ? 1 : 0;
        // Names must match the shader source exactly; the blur size uniform is looked up as
        // blur_size, without the u_ prefix.
        intensityLocation = GLES20.glGetUniformLocation(program, "u_Intensity");
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.checked ? 1 : 0;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
        thresholdLocation = GLES20.glGetUniformLocation(program, "u_Threshold");
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.checked = false;
        // checked was set false just above, so mode becomes 1.
        StateFlags.mode = !StateFlags.checked ? 1 : 0;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        blurSizeLocation = GLES20.glGetUniformLocation(program, "blur_size");
        StateFlags.mode = !StateFlags.checked ? 1 : 0;
    }

    @Override
    protected void onPreDraw() {
        // All three values are re-sent on every draw. Within this class the stored fields are only
        // assigned in the constructor, so each draw sends the same numbers.
        super.onPreDraw();
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.checked ? 1 : 0;
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.count = 6;
        StateFlags.checked = true;
        GLES20.glUniform1f(intensityLocation, intensity);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        GLES20.glUniform1f(thresholdLocation, threshold);
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
        // A blurSize of 3 reaches the shader as the integer 3, with no conversion to float.
        GLES20.glUniform1i(blurSizeLocation, blurSize);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.checked = true;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        // checked was set true earlier in this method, so mode ends at 0.
        StateFlags.mode = !StateFlags.checked ? 1 : 0;
    }

}
