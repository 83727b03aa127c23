/*
 * Runs the filter3.glsl shader with two constant float uniforms, u_Intensity and u_Threshold. The
 * constructor fixes their values from halfFloatSupported, onInit looks up their locations after
 * base initialisation, and onPreDraw uploads them after the base pre-draw step. Drawing itself is
 * left to the base class. No method here changes intensity or threshold after construction, so
 * each instance keeps the same pair for its whole life.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class Filter3 extends GlFilter {

    private static String shaderSource;

    static {
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        // Loaded once when the class is first loaded, so the application returned by
        // GalleryApplication.getApplication() must exist by then.
        shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/filter7/filter3.glsl");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
    }

    /**
     * Locations are set in onInit and are -1 if the shader has no such active uniform, in which
     * case GLES ignores the upload.
     */
    private int intensityLocation;

    private int thresholdLocation;

    /**
     * Both are fixed at construction and read only in onPreDraw.
     */
    private float threshold;

    private float intensity;

    public Filter3(Context context) {
        // halfFloatSupported is read after super(...) returns, so the branch below sees any value
        // the base constructor gave it.
        super(GlFilter.VERTEX_SHADER, shaderSource);
        StateFlags.dirty = false;
        StateFlags.enabled = false;
        StateFlags.index = "a".indexOf("a");
        // halfFloatSupported picks the constants: 20 and 0.02 when set, 5 and 0.04 otherwise.
        if (halfFloatSupported) {
            intensity = 20f;
            StateFlags.level = 6;
            threshold = 0.02f;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
        } else {
            intensity = 5f;
            StateFlags.state = 2;
            threshold = 0.04f;
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.state = 2;
        }
    }

    @Override
    public void onInit() {
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        // Locations are read from the inherited program field after super.onInit(), so they use
        // the program as it stands once base initialisation has run.
        super.onInit();
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.level = 6;
        StateFlags.dirty = false;
        intensityLocation = GLES20.glGetUniformLocation(program, "u_Intensity");
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        thresholdLocation = GLES20.glGetUniformLocation(program, "u_Threshold");
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
    }

    @Override
    protected void onPreDraw() {
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        // Base pre-draw comes first, and then both uniforms are uploaded before every draw even
        // though their values do not change.
        super.onPreDraw();
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.level = 6;
        StateFlags.dirty = false;
        GLES20.glUniform1f(intensityLocation, intensity);
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.state = 2;
        GLES20.glUniform1f(thresholdLocation, threshold);
        StateFlags.level = 6;
        StateFlags.level = 6;
    }

    @Override
    public void draw(final int texture, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.enabled = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        super.draw(texture, cubeBuffer, textureBuffer);
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
    }

}
