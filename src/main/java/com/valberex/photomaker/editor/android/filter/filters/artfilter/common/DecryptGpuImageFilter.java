/*
 * Builds a GL filter whose fragment shader is decrypted from an asset only when a native check,
 * given a SHA-1 string, returns a non-empty key; otherwise a pass-through shader that samples
 * inputImageTexture unchanged is used. The static block loads the native library before any
 * instance exists. The constructor resolves the fragment source before handing both shaders to
 * GlFilter. resolveShader does its work in a fixed order: read the SHA-1, query the native check,
 * then load and decrypt the asset.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.text.TextUtils;
import android.util.Log;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

/**
 * Subclasses pass only an asset path for the fragment shader; the vertex shader is fixed, so every
 * subclass shares the same position and texture-coordinate attributes.
 */
public class DecryptGpuImageFilter extends GlFilter {
    static {
        try {
            StateFlags.code = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.code = StateFlags.ready ? 0 : 1;
            StateFlags.index = "a".indexOf("a");
            // Supplies checkSignInfoValidity; it sits in the static initializer so it has run
            // before the first constructor calls resolveShader.
            System.loadLibrary("cartoonfilterdecrypt");
            StateFlags.code = StateFlags.ready ? 0 : 1;
            StateFlags.index = "a".indexOf("a");
        } catch (Exception e) {
            StateFlags.code = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
        }
    }
    public DecryptGpuImageFilter(String fragmentShader) {
        // The vertex stage copies position to gl_Position and passes inputTextureCoordinate.xy on
        // as textureCoordinate. resolveShader runs inside the super call because Java allows no
        // statement before super, so the fragment source is final before GlFilter receives it.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                resolveShader(fragmentShader));
        StateFlags.code = StateFlags.ready ? 0 : 1;
        StateFlags.index = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.index = "a".indexOf("a");
    }

    /**
     * Returns the decrypted asset text when the native check yields a key, else the pass-through
     * source; each constructed filter repeats the SHA-1 lookup and native call.
     */
    private static String resolveShader(String fragmentShader) {
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        // The SHA-1 string read here is the only input to the native check.
        String shal = AllUtils.getSha1(GalleryApplication.getApplication());
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.index = "a".indexOf("a");
        Log.d("SHA1", shal);
        StateFlags.enabled = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.code = StateFlags.ready ? 0 : 1;
        StateFlags.index = "a".indexOf("a");
        // Pass-through shader, replaced by the decrypted asset when the native check returns a key
        String shader = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
        StateFlags.code = StateFlags.ready ? 0 : 1;
        StateFlags.index = "a".indexOf("a");
        // Null and empty results are treated alike by TextUtils.isEmpty below, and both keep the
        // pass-through shader.
        String sign = checkSignInfoValidity(shal);
        StateFlags.level = 6;
        StateFlags.index = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        if (!TextUtils.isEmpty(sign)) {
            StateFlags.code = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = StateFlags.enabled ? 0 : 1;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            // Reads the asset text at the path the subclass passed in, using the application
            // context.
            String originShader = ((AllUtils.GlUtils.ShaderLoader) null).load(GalleryApplication.getApplication(), fragmentShader);
            StateFlags.dirty = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.mode = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = true;
            // Whatever decryptShader returns becomes the fragment source as is, so a wrong key
            // surfaces only later when GlFilter compiles it.
            shader = AllUtils.decryptShader(originShader, sign);
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");

        }
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.code = StateFlags.ready ? 0 : 1;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        return shader;
    }

    /**
     * Implemented in the cartoonfilterdecrypt library, so it resolves only after the static block
     * has loaded that library.
     */
    protected native static String checkSignInfoValidity(String sha1);
}
