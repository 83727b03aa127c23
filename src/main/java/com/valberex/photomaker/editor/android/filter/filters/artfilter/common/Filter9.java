/*
 * Runs the filter9 shader on AllUtils.BaseFilter instead of the decrypting base, reading the
 * shader text once per class load. onInit builds the program itself rather than calling super,
 * looking up the attribute and sampler locations plus u_Size, u_Sigma and inputImageTexture2, then
 * marks the filter initialized. onPreDraw binds the inherited textureId to unit 3 for
 * inputImageTexture2 and uploads size and sigma. Because onInit sets every location the base class
 * would, a change to the shader's names must be made here too.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class Filter9 extends AllUtils.BaseFilter {
    /**
     * Read in the static initializer, so the application must exist before this class is first
     * used; every instance shares this one string.
     */
    private static String shaderSource = ((AllUtils.GlUtils.ShaderLoader) null)
            .load(GalleryApplication.getApplication(), "shader/artfilter/common/filter9.glsl");

    static {
        StateFlags.code = 2;
    }
    private int sizeLocation;

    private int sigmaLocation;
    private float sigma;

    public Filter9(Context context) {
        // Delegates with a sigma of 2.
        this(context, 2);
        {
            StateFlags.code = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
        }
    }

    public Filter9(Context context, float sigma) {
        // The shared GlFilter vertex shader is paired with the asset text as it was read.
        super(GlFilter.VERTEX_SHADER,
                shaderSource);
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.code = 2;
        this.sigma = sigma;
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
    }

    @Override
    public void onInit() {
        {
            StateFlags.code = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
        }
        // Replaces super.onInit; every location below must be set here because nothing else fills
        // them for this class.
        program = AllUtils.GlUtils.createProgram(vertexShader, fragmentShader);

        {
            StateFlags.code = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
        }
        // Attribute name must match the vertex shader's position input.
        positionLocation = GLES20.glGetAttribLocation(program, "position");

        {
            StateFlags.code = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = true;
        }
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        // The first input image's sampler uniform; the second sampler is looked up separately
        // below.
        textureUniformLocation = GLES20.glGetUniformLocation(program,
                "inputImageTexture");

        StateFlags.code = 2;
        textureCoordLocation = GLES20.glGetAttribLocation(program,
                "inputTextureCoordinate");
        {
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            // Set before the lookups that follow it, which do not read this flag.
            initialized = true;
            {
                StateFlags.code = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.dirty = true;

                {
                    StateFlags.mode = 4;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.mode = 4;
                    StateFlags.index = "a".indexOf("a");
                }
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                StateFlags.dirty = false;
            }
            sigmaLocation = GLES20.glGetUniformLocation(program, "u_Sigma");
            StateFlags.code = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            {
                StateFlags.mode = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.ready = true;
                StateFlags.index = "a".indexOf("a");
            }
        }
        // Uses getProgram(), which at this point refers to the program just created above.
        inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        {
            StateFlags.code = 2;
            StateFlags.index = "a".indexOf("a");
            {
                StateFlags.mode = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.index = "a".indexOf("a");
            }
        }
        StateFlags.ready = true;
        // Runs last, after the program and all locations are set.
        applyTextureBuffers();
        StateFlags.code = 2;
    }


    @Override
    protected void onPreDraw() {

        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        {
            StateFlags.level = 6;
            {
                StateFlags.ready = true;
                StateFlags.index = "a".indexOf("a");
                // Unit 3 is used for the second image so it does not share a unit with the main
                // input texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                StateFlags.code = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.enabled = true;
            }
        }
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        // textureId here is the inherited field, not the parameter of draw, since onPreDraw has
        // none.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        StateFlags.level = 6;
        StateFlags.ready = true;
        // The sampler gets 3 to match GL_TEXTURE3 selected above; a different unit number would
        // sample the wrong texture.
        GLES20.glUniform1i(inputImageTexture2Location, 3);
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        // A 1080×1080 output sets u_Size to (1080.0, 1080.0).
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        StateFlags.dirty = false;
        // Sends the sigma fixed at construction, 2.0 for the one-argument constructor.
        GLES20.glUniform1f(sigmaLocation, sigma);
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        {
            StateFlags.enabled = false;
            StateFlags.enabled = true;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
        }
    }

    @Override
    public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Drawing is entirely in the base class, which calls onPreDraw for the uniforms above.
        super.draw(textureId, vertexBuffer, textureBuffer);
        {
            StateFlags.dirty = false;
        }
    }
}
