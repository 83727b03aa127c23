/*
 * A one-uniform GL filter: the fragment shader scales each RGB channel's distance from 0.5 by the
 * contrast factor and keeps alpha. onInit looks up the uniform, progress calls set the factor on
 * the CPU side, and onPreDraw uploads it before each draw.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.filter.gl.GlFilter;

/**
 * Contrast around mid grey; progress 0..100 maps the contrast linearly from min to max, and it
 * starts at max.
 */
public class ContrastFilter extends GlFilter.ProgressGlFilter {
    private static final String CONTRAST_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float contrast;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4((color.rgb - vec3(0.5)) * contrast + vec3(0.5), color.a);\n"
            + "}";
    private final float min;
    private final float max;
    private float contrast;
    private int contrastLocation;

    public ContrastFilter(Context context, float min, float max) {
        super(GlFilter.VERTEX_SHADER, CONTRAST_SHADER);
        this.min = min;
        this.max = max;
        // E.g. with min 0.5 and max 1.5 the filter starts at 1.5, and progress 50 gives 1.0, which
        // leaves each colour unchanged, since (c - 0.5) * 1 + 0.5 = c.
        this.contrast = max;
    }

    @Override
    public void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(program, "contrast");
    }

    @Override
    protected void onPreDraw() {
        GLES20.glUniform1f(contrastLocation, contrast);
    }

    @Override
    public void onProgressChanged(int progress) {
        contrast = interpolate(progress, min, max);
    }

    @Override
    public void onProgressStopped(int progress) {
        onProgressChanged(progress);
    }

    @Override
    public float getMinValue() {
        return min;
    }

    @Override
    public float getMaxValue() {
        return max;
    }
}
