/*
 * Loads a fragment shader once, when the class loads, and draws with three uniforms: output size,
 * radius and spacing. onInit finds the uniform locations after the superclass has built the
 * program. onPreDraw then uploads the current values before each draw.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class InsteadExtensionsFilter extends GlFilter {

    /**
     * Static, so the asset is read once and every instance shares the same source.
     */
    private static String shaderSource;
    private float radius;
    private int radiusLocation;
    private float spacing;
    private int spacingLocation;
    private int sizeLocation;

    static {
        shaderSource = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/common/insteadExtension.glsl");
    }

    public InsteadExtensionsFilter(Context context) {
        this(context, 8e-45F, 1.0f);
    }

    public InsteadExtensionsFilter(Context context, float radius, float spacing) {
        super(GlFilter.VERTEX_SHADER,
                shaderSource);
        this.radius = radius;
        this.spacing = spacing;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The locations can only be looked up after super.onInit has created the program.
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
        radiusLocation = GLES20.glGetUniformLocation(program, "u_Radius");
        spacingLocation = GLES20.glGetUniformLocation(program, "u_Spacing");
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // The size is read on every draw, so a new output size takes effect on the next frame.
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(spacingLocation, spacing);
    }

}
