/*
 * Builds a multi-pass OpenGL ES 2.0 image effect from nested filters, each pass rendering into its
 * own offscreen framebuffer. ArtCoalFilter.draw runs the source through CompoFilter1 into
 * firstPassFbo and through a Filter9 into secondFbo. Filter10 then samples both results into
 * outputFbo, and a default GlFilter draws that texture to the group's target. CompoFilter2, the
 * last member of CompoFilter1, runs four passes through three framebuffers of its own and writes
 * its end result into the framebuffer handed down by CompoFilter1.setTextures. Framebuffers are
 * made in setOutputSize and deleted in releaseFramebuffers, which leaves their id arrays null, so
 * setOutputSize has to run again before draw renders anything.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ContrastFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Top-level group that owns four child filters and six one-element GL id arrays, three
 * framebuffers and three textures, all made in setOutputSize at one size. In these arrays -1 marks
 * an id not yet created and null marks one already released. The one-element form suits the GLES20
 * delete calls in releaseFramebuffers, which take an array and an offset.
 */
public class ArtCoalFilter extends AllUtils.BaseFilter.FilterGroup {
    /**
     * First pass. Its members are Filter1, an UnsharpMaskFilter and CompoFilter2, and through
     * setTextures its output lands in firstPassFbo.
     */
    private CompoFilter1 compoFilter;
    /**
     * Framebuffer that receives compoFilter's output. Its paired texture id goes into firstTex
     * because both arrays are passed to the same createFramebuffer call.
     */
    private int[] firstPassFbo = {-1};
    /**
     * Texture of firstPassFbo. overlayFilter draws it as its primary image.
     */
    private int[] firstTex = {-1};
    /**
     * Second pass over the untouched source into secondFbo. The constructor also registers it as
     * this group's listener.
     */
    private ArtCoalFilter.Filter9 saturationFilter;
    /**
     * Last pass, built with GlFilter's default constructor. It draws the finalFbo texture into
     * whatever framebuffer draw leaves bound.
     */
    private GlFilter grainFilter;
    /**
     * Framebuffer for the overlay pass. setOutputSize checks it alone for null when it decides
     * whether to remake all six arrays.
     */
    private int[] outputFbo = {-1};
    /**
     * Despite its name, this holds the texture paired with outputFbo. It is the fourth argument of
     * createFramebuffer, like firstTex and secondTex, and releaseFramebuffers frees it with
     * glDeleteTextures.
     */
    private int[] finalFbo = {-1};
    private int[] secondFbo = {-1};
    /**
     * Texture of secondFbo. It reaches overlayFilter as the second input that Filter10 binds on
     * unit 3.
     */
    private int[] secondTex = {-1};
    private ArtCoalFilter.Filter10 overlayFilter;
    /**
     * Static, so any change is seen by every instance. The shown filters bind their second
     * textures with the literal unit 3, not through this field.
     */
    public static int textureUnit = 3;


    /**
     * Builds the child filters only. Their GL programs come from onInit and their framebuffers
     * from setOutputSize, and both have to run before draw produces output.
     */
    public ArtCoalFilter(Context context) {
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        compoFilter = new ArtCoalFilter.CompoFilter1(context);
        StateFlags.active = false;
        saturationFilter = new ArtCoalFilter.Filter9(context);
        StateFlags.count = 6;
        // The Filter9 becomes the listener before the onProgressChanged(50) and
        // onProgressStopped(49) calls that follow, so those calls run with it registered. Filter9
        // overrides only onProgressChanged, which sets its saturation from interpolate(progress,
        // 0f, 2f).
        setListener(saturationFilter);
        StateFlags.ready = true;
        onProgressChanged(50);
        StateFlags.dirty = false;
        onProgressStopped(49);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        overlayFilter = new ArtCoalFilter.Filter10(context);
        StateFlags.dirty = false;
        // The default constructor means this pass uses whatever shaders GlFilter supplies by
        // default.
        grainFilter = new GlFilter();
        StateFlags.dirty = false;
    }

    /**
     * Sizes every child first and then creates this group's three framebuffers at the same width
     * and height, so every intermediate pass of draw renders at one size. Run it again after
     * releaseFramebuffers, because draw returns early while the arrays are null.
     */
    @Override
    public void setOutputSize(int width, int height) {
        super.setOutputSize(width, height);
        StateFlags.active = false;
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        compoFilter.setOutputSize(width, height);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.count = 6;
        saturationFilter.setOutputSize(width, height);
        StateFlags.count = 6;
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        overlayFilter.setOutputSize(width, height);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.ready = true;
        grainFilter.setOutputSize(width, height);
        StateFlags.level = !StateFlags.active ? 1 : 0;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        // A release leaves the id arrays null; they are made again here.
        if (outputFbo == null) {
            outputFbo = new int[]{-1};
            finalFbo = new int[]{-1};
            firstPassFbo = new int[]{-1};
            firstTex = new int[]{-1};
            secondFbo = new int[]{-1};
            secondTex = new int[]{-1};
        }
        // Pairs outputFbo with the texture id stored in finalFbo. The overlay pass renders into
        // it, and grainFilter samples it afterwards.
        AllUtils.GlUtils.createFramebuffer(width, height, outputFbo, finalFbo);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        // firstTex ends up holding compoFilter's result, the primary image of the overlay pass.
        AllUtils.GlUtils.createFramebuffer(width, height, firstPassFbo, firstTex);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        // secondTex ends up holding saturationFilter's result, the second input of the overlay
        // pass.
        AllUtils.GlUtils.createFramebuffer(width, height, secondFbo, secondTex);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
    }

    /**
     * Calls super first and then each child's onInit in the order the constructor created them.
     * Uniform locations such as those in Filter1 and Filter9 are found here, so this must run
     * before the first draw.
     */
    @Override
    public void onInit() {
        super.onInit();
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = !StateFlags.active ? 1 : 0;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        compoFilter.onInit();
        StateFlags.active = true;
        StateFlags.ready = true;
        saturationFilter.onInit();
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        StateFlags.ready = true;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        overlayFilter.onInit();
        StateFlags.count = 6;
        grainFilter.onInit();
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.count = 6;
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
    }

    /**
     * Returns true whatever state the filter is in.
     */
    public boolean isAdjustable() {
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        StateFlags.ready = true;
        return true;
    }

    /**
     * Returns false whatever state the filter is in.
     */
    public boolean isLocked() {
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        return false;
    }

    /**
     * Runs four passes. Each intermediate pass binds its own framebuffer, sets an outputWidth by
     * outputHeight viewport, clears, draws and unbinds to 0. Data path: the source goes through
     * compoFilter into firstTex and through saturationFilter into secondTex. firstTex plus
     * secondTex then go through overlayFilter into the finalFbo texture, which grainFilter draws
     * to the group's target.
     */
    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

        // After releaseFramebuffers these arrays are null. Returning here skips the frame instead
        // of indexing a null array, until setOutputSize recreates them.
        if (firstPassFbo == null || secondFbo == null || outputFbo == null) {
            return;
        }

        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.count = 6;
        // Bound here so it is cleared before compoFilter runs. CompoFilter2 binds its own
        // framebuffers in between and finally rebinds this one through the array given to
        // setTextures.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, firstPassFbo[0]);
        StateFlags.dirty = false;
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        StateFlags.ready = true;
        GLES20.glClearColor(0, 0, 0, 0);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.ready = true;
        // Clearing to 0,0,0,0 leaves transparent black anywhere the pass draws nothing.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        StateFlags.active = false;
        // Passes the array itself, so CompoFilter2 reads firstPassFbo[0] at draw time. Calling
        // this every frame keeps CompoFilter2 on the current array after setOutputSize has
        // replaced the arrays.
        compoFilter.setTextures(firstPassFbo);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        StateFlags.level = !StateFlags.active ? 1 : 0;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.count = 6;
        // compoFilter gets the original textureId. Its result is in firstTex once this returns.
        compoFilter.draw(textureId, cubeBuffer, textureBuffer);
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.ready = true;
        // The second pass also starts from the original textureId, not from firstTex, so its
        // output does not depend on the first pass.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, secondFbo[0]);
        StateFlags.active = true;
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        GLES20.glClearColor(0, 0, 0, 0);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.level = !StateFlags.active ? 1 : 0;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        StateFlags.ready = true;
        // Filter9 pushes its saturation field as u_Saturation in onPreDraw. The field is 1.0 until
        // onProgressChanged sets it.
        saturationFilter.draw(textureId, cubeBuffer, textureBuffer);
        StateFlags.dirty = false;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.dirty = false;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;

        //overlay
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo[0]);
        StateFlags.dirty = false;
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        GLES20.glClearColor(0, 0, 0, 0);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.count = 6;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        StateFlags.active = true;
        // Blend pass into outputFbo. secondTex goes in through setSecondInputTexture, and then firstTex is
        // drawn. Filter10 samples a second texture on unit 3 alongside the one being drawn.
        overlayFilter.setSecondInputTexture(secondTex[0], rotation, flipHorizontal, flipVertical);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = !StateFlags.active ? 1 : 0;
        StateFlags.index = "a".indexOf("a");
        // firstTex is drawn as the primary image onto outputFbo. secondTex enters only through the
        // unit-3 binding that Filter10.onPreDraw makes from its inherited textureId.
        overlayFilter.draw(firstTex[0], cubeBuffer, textureBuffer);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        // Framebuffer 0 is bound first, so if the group has no target in framebuffers[0],
        // grainFilter draws to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        StateFlags.count = 6;
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        // framebuffers is inherited from the group, and -1 in its first slot means no target
        // framebuffer is set.
        if (framebuffers[0] != -1) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        }
        // finalFbo[0] is the texture the overlay pass wrote. No glViewport call precedes this
        // draw, so the viewport set for outputFbo is still in effect unless grainFilter sets its
        // own.
        grainFilter.draw(finalFbo[0], cubeBuffer, textureBuffer);
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.ready = true;
    }

    /**
     * Releases super, then each child, then this group's own ids, nulling each array after
     * deleting it. Because the arrays are nulled, a second call deletes none of them again, and
     * draw returns early until setOutputSize rebuilds them. Texture ids go through
     * glDeleteTextures and framebuffer ids through glDeleteFramebuffers, matching the pairs given
     * to createFramebuffer.
     */
    @Override
    public void releaseFramebuffers() {
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        super.releaseFramebuffers();
        StateFlags.dirty = false;
        StateFlags.ready = true;
        if (compoFilter != null) {
            compoFilter.releaseFramebuffers();
            StateFlags.count = 6;
            StateFlags.dirty = false;
        }
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        if (saturationFilter != null) {
            saturationFilter.releaseFramebuffers();
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
        }
        if (overlayFilter != null) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.ready = true;
            overlayFilter.releaseFramebuffers();
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
        }
        if (grainFilter != null) {
            grainFilter.releaseFramebuffers();
            StateFlags.active = true;
        }
        if (firstTex != null) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            GLES20.glDeleteTextures(firstTex.length, firstTex, 0);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            firstTex = null;
            StateFlags.ready = true;
            StateFlags.ready = true;
        }
        if (firstPassFbo != null) {
            GLES20.glDeleteFramebuffers(firstPassFbo.length, firstPassFbo, 0);
            StateFlags.ready = true;
            firstPassFbo = null;
            StateFlags.dirty = false;
        }
        if (secondTex != null) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            GLES20.glDeleteTextures(secondTex.length, secondTex, 0);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            secondTex = null;
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
        }
        if (secondFbo != null) {
            GLES20.glDeleteFramebuffers(secondFbo.length, secondFbo, 0);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            secondFbo = null;
            StateFlags.active = false;
        }
        if (finalFbo != null) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.active = true;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            // finalFbo holds a texture id, so it is freed with glDeleteTextures, not
            // glDeleteFramebuffers.
            GLES20.glDeleteTextures(finalFbo.length, finalFbo, 0);
            StateFlags.dirty = false;
            finalFbo = null;
            StateFlags.count = 6;
        }
        if (outputFbo != null) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            GLES20.glDeleteFramebuffers(outputFbo.length, outputFbo, 0);
            StateFlags.ready = true;
            StateFlags.count = 6;
            outputFbo = null;
            StateFlags.count = 6;
            StateFlags.dirty = false;
        }
    }

    /**
     * Forwards onInitialized to each child after the group's own, in the same order onInit uses.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        compoFilter.onInitialized();
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.count = 6;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.ready = true;
        saturationFilter.onInitialized();
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.ready = true;
        overlayFilter.onInitialized();
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.count = 6;
        grainFilter.onInitialized();
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
    }

    /**
     * Group of three filters added in this order: Filter1, which is also the listener, an
     * UnsharpMaskFilter, and CompoFilter2. Its only own method, setTextures, tells the inner
     * CompoFilter2 which framebuffer to write its last pass into. The other lifecycle calls come
     * from the inherited group class.
     */
    public static class CompoFilter1 extends AllUtils.BaseFilter.FilterGroup {
        /**
         * Despite the name, this holds an UnsharpMaskFilter built with 2f, 0.03f and 1.
         */
        private UnsharpMaskFilter colorFilter;

        /**
         * Filter1 with saturation and contrast uniforms. It is both the first member added and the
         * progress listener.
         */
        private final ArtCoalFilter.Filter1 saturationContrastFilter;
        /**
         * Last member added. It writes its final pass into the framebuffer given through
         * setTextures, not into one of its own.
         */
        private final CompoFilter2 innerCompoFilter;

        public CompoFilter1(final Context context) {
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            saturationContrastFilter = new ArtCoalFilter.Filter1(context);
            StateFlags.count = 6;
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            addFilter(saturationContrastFilter);
            StateFlags.dirty = false;
            StateFlags.count = 6;
            setListener(saturationContrastFilter);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            colorFilter = new UnsharpMaskFilter(context, 2f, 0.03f, 1);
            StateFlags.active = true;
            StateFlags.ready = true;
            addFilter(colorFilter);
            StateFlags.active = false;
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            innerCompoFilter = new CompoFilter2(context);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            addFilter(innerCompoFilter);
            StateFlags.ready = true;
            StateFlags.dirty = false;
        }

        /**
         * Forwards only the array reference, so CompoFilter2 reads element 0 when it draws.
         * resultFbo starts null, so this must be called before CompoFilter2 draws.
         */
        public void setTextures(int[] textures) {
            if (innerCompoFilter != null) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                innerCompoFilter.setResultFbo(textures);
                StateFlags.mode = !StateFlags.ready ? 1 : 0;
                StateFlags.mode = !StateFlags.ready ? 1 : 0;
            }
        }

    }

    /**
     * Runs four passes over one input texture using three private framebuffers. edgeFilter draws
     * into blendFbo and contrastFilter into lookupFbo. The common Filter9 then combines their two
     * textures into maskFbo, and waterFilter applies the lookup bitmap into resultFbo. The pairs
     * given to createFramebuffer are blendFbo with blendTex, lookupFbo with overlayTex, and
     * maskFbo with lookupTex.
     */
    public static class CompoFilter2 extends GlFilter {
        /**
         * Built by FilterProActivity.ProgressFilterFactory with 2f. draw points it at blendFbo[0]
         * before every use.
         */
        private FilterGroup edgeFilter;
        /**
         * ContrastFilter made with -4f and 1f. It draws the raw input into lookupFbo.
         */
        private ContrastFilter contrastFilter;
        /**
         * Two-input Filter9 from the common package, a different class from ArtCoalFilter.Filter9.
         * It draws overlayTex with blendTex as its second input.
         */
        private com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9 saturationFilter;

        /**
         * Last pass. It samples the bitmap decoded from R.drawable.artfilter_rcoal as its second
         * texture.
         */
        private final WaterLookupFilter waterFilter;

        private int[] blendTex = {-1};
        private int[] blendFbo = {-1};
        /**
         * Belongs to the caller and is never created or deleted here. It is null until
         * setResultFbo and is read only as resultFbo[0] in draw.
         */
        private int[] resultFbo;

        public CompoFilter2(Context context) {
            // Uses GlFilter's default shaders. The visible passes are drawn by the member filters
            // that draw calls.
            super(GlFilter.VERTEX_SHADER,
                    GlFilter.FRAGMENT_SHADER);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.dirty = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            edgeFilter = FilterProActivity.ProgressFilterFactory.create(context, 2f);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            contrastFilter = new ContrastFilter(context, -4f, 1f);
            StateFlags.active = true;
            saturationFilter = new com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9(context);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            waterFilter = new WaterLookupFilter(context, R.drawable.artfilter_rcoal);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.active = true;
        }

        /**
         * Declared after the constructor but still set before the constructor body runs, since
         * Java runs field initializers first. overlayTex is the texture of lookupFbo and so holds
         * the contrastFilter output.
         */
        private int[] overlayTex = {-1};
        /**
         * Texture of maskFbo, holding the two-input blend that waterFilter reads.
         */
        private int[] lookupTex = {-1};
        private int[] lookupFbo = {-1};
        private int[] maskFbo = {-1};

        /**
         * Stores the reference, not a copy, so a change to element 0 of the caller's array is seen
         * at the next draw.
         */
        public void setResultFbo(int[] fbo) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            resultFbo = fbo;
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.active = false;
        }

        /**
         * super.onInit builds this filter's own program, and then each member builds its own.
         * waterFilter also finds its inputImageTexture2 location here.
         */
        @Override
        public void onInit() {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            super.onInit();
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            edgeFilter.onInit();
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            contrastFilter.onInit();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            saturationFilter.onInit();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            waterFilter.onInit();
            StateFlags.ready = true;
        }

        /**
         * Sizes every member to the same width and height as the three framebuffers. That shared
         * size is what lets draw skip the glViewport call for maskFbo.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.ready = true;
            edgeFilter.setOutputSize(width, height);
            StateFlags.count = 6;
            contrastFilter.setOutputSize(width, height);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            saturationFilter.setOutputSize(width, height);
            StateFlags.ready = true;
            waterFilter.setOutputSize(width, height);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.active = true;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            // A release leaves the id arrays null; they are made again here.
            if (blendFbo == null) {
                blendFbo = new int[]{-1};
                blendTex = new int[]{-1};
                lookupFbo = new int[]{-1};
                overlayTex = new int[]{-1};
                maskFbo = new int[]{-1};
                lookupTex = new int[]{-1};
            }
            // Only this call passes the inherited halfFloatSupported flag on to createFramebuffer.
            // The other two calls use the four-argument form.
            AllUtils.GlUtils.createFramebuffer(width, height, blendFbo, blendTex, halfFloatSupported);
            StateFlags.active = true;
            AllUtils.GlUtils.createFramebuffer(width, height, lookupFbo, overlayTex);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            AllUtils.GlUtils.createFramebuffer(width, height, maskFbo, lookupTex);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.count = 6;
        }

        /**
         * Requires setOutputSize to have made the three arrays and setResultFbo to have set
         * resultFbo. textureId feeds both the edgeFilter and the contrastFilter pass, so they read
         * the same source. The two later passes read only the intermediate textures.
         */
        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blendFbo[0]);
            StateFlags.ready = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            // edgeFilter is a group, so it is also told blendFbo[0] as its target besides the
            // binding made above.
            edgeFilter.setFramebuffer(blendFbo[0]);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            edgeFilter.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, lookupFbo[0]);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.dirty = false;
            contrastFilter.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.active = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            // No glViewport call is made here. The viewport set for lookupFbo still applies
            // because maskFbo was created at the same size.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, maskFbo[0]);
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.ready = true;
            StateFlags.active = false;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.active = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            // Two-input pass into maskFbo: blendTex goes through setSecondInputTexture, then overlayTex is
            // drawn.
            saturationFilter.setSecondInputTexture(blendTex[0], rotation, flipHorizontal, flipVertical);
            StateFlags.count = 6;
            // The blended result lands in lookupTex, the texture paired with maskFbo.
            saturationFilter.draw(overlayTex[0], cubeBuffer, textureBuffer);
            StateFlags.dirty = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            // When ArtCoalFilter drives this, the bound framebuffer is its firstPassFbo, passed
            // down through CompoFilter1.setTextures.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, resultFbo[0]);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            GLES20.glClearColor(0, 0, 0, 0);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            // lookupTex is the image being drawn. The lookup bitmap is bound on unit 3 by
            // WaterLookupFilter.onPreDraw.
            waterFilter.draw(lookupTex[0], cubeBuffer, textureBuffer);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.active = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.dirty = false;
        }

        /**
         * Releases super and each member, then deletes and nulls the six id arrays. setOutputSize
         * checks only blendFbo for null before rebuilding all six together. resultFbo is left
         * alone because it belongs to the caller.
         */
        @Override
        public void releaseFramebuffers() {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            super.releaseFramebuffers();
            StateFlags.count = 6;
            if (edgeFilter != null) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.count = 6;
                edgeFilter.releaseFramebuffers();
                StateFlags.active = true;
            }

            if (contrastFilter != null) {
                contrastFilter.releaseFramebuffers();
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.ready ? 1 : 0;
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.mode = !StateFlags.ready ? 1 : 0;
            }

            if (saturationFilter != null) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.active = true;
                saturationFilter.releaseFramebuffers();
                StateFlags.active = true;
            }

            if (waterFilter != null) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.count = 6;
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                waterFilter.releaseFramebuffers();
                StateFlags.ready = true;
            }

            if (blendTex != null) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                GLES20.glDeleteTextures(blendTex.length, blendTex, 0);
                StateFlags.ready = true;
                blendTex = null;
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
            }

            if (blendFbo != null) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = true;
                StateFlags.dirty = true;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                GLES20.glDeleteFramebuffers(blendFbo.length, blendFbo, 0);
                StateFlags.dirty = false;
                blendFbo = null;
                StateFlags.dirty = false;
            }

            if (overlayTex != null) {
                GLES20.glDeleteTextures(overlayTex.length, overlayTex, 0);
                StateFlags.ready = true;
                overlayTex = null;
                StateFlags.count = 6;
            }
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;

            if (lookupFbo != null) {
                GLES20.glDeleteFramebuffers(lookupFbo.length, lookupFbo, 0);
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                lookupFbo = null;
                StateFlags.mode = !StateFlags.ready ? 1 : 0;
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
            }
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;

            if (lookupTex != null) {
                GLES20.glDeleteTextures(lookupTex.length, lookupTex, 0);
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                lookupTex = null;
                StateFlags.ready = true;
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
            }
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.ready = true;

            if (maskFbo != null) {
                GLES20.glDeleteFramebuffers(maskFbo.length, maskFbo, 0);
                StateFlags.dirty = true;
                StateFlags.index = "a".indexOf("a");
                maskFbo = null;
                StateFlags.mode = !StateFlags.ready ? 1 : 0;
                StateFlags.dirty = true;
                StateFlags.index = "a".indexOf("a");
            }
        }

        /**
         * Calls the members in the same order as onInit.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            edgeFilter.onInitialized();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            contrastFilter.onInitialized();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            saturationFilter.onInitialized();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 1 ^ (StateFlags.ready ? 1 : 0);
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            waterFilter.onInitialized();
            StateFlags.count = 6;
            StateFlags.active = false;
        }
    }

    /**
     * Progress filter whose shader gets a second texture, a lookup bitmap, on unit 3. The bitmap
     * is decoded in the constructor, uploaded later through a runOnDraw runnable, and freed with
     * its texture in releaseFramebuffers.
     */
    public static class WaterLookupFilter extends GlFilter.ProgressGlFilter {
        /**
         * A static field, so it is set once when the class initializes and shared by every
         * instance.
         */
        private static String lookupShader = ((AllUtils.GlUtils.ShaderLoader) null)
                .load(GalleryApplication.getApplication(), "shader/artfilter/waterfilter/water_lookup.glsl");
        /**
         * Location of the lookup sampler, found in onInit. onPreDraw sets it to unit 3.
         */
        private int inputImageTexture2Location;
        /**
         * Kept so releaseFramebuffers can recycle it. It is null after a release.
         */
        private Bitmap bitmap;
        /**
         * -1 means not uploaded. The upload runnable loads only while it still sees -1, so several
         * setBitmap calls before a release load one texture.
         */
        public int lookupTexture = -1;

        static {
            StateFlags.count = 6;
            StateFlags.count = 6;
        }

        public WaterLookupFilter(Context context, int resId) {
            super(GlFilter.VERTEX_SHADER,
                    lookupShader);
            StateFlags.dirty = false;
            // BitmapFactory.decodeResource returns null when the resource cannot be decoded.
            // setBitmap then stores null and queues no upload.
            setBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
            StateFlags.count = 6;
        }

        @Override
        public void onInit() {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            super.onInit();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            // Looked up after super.onInit, since the program getProgram returns is in place by
            // then.
            inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
        }

        /**
         * Runs after super.onPreDraw. It binds lookupTexture on GL_TEXTURE3 and points
         * inputImageTexture2 at unit 3, and the 3 passed to glUniform1i has to match the unit made
         * active here.
         */
        @Override
        protected void onPreDraw() {
            super.onPreDraw();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.dirty = false;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.dirty = false;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            StateFlags.dirty = false;
            StateFlags.ready = true;
            GLES20.glUniform1i(inputImageTexture2Location, 3);
            StateFlags.dirty = false;
        }

        /**
         * A recycled bitmap is ignored and the previous one kept. A null bitmap is stored but
         * queues nothing. Otherwise an upload is queued with runOnDraw, and that runnable captures
         * the argument rather than the field.
         */
        public void setBitmap(final Bitmap bitmap) {
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
            this.bitmap = bitmap;
            StateFlags.dirty = false;
            if (this.bitmap == null) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.dirty = false;
                return;
            }
            // upload the lookup bitmap on the GL thread, once
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    StateFlags.mode = 2;
                    StateFlags.index = "a".indexOf("a");
                    // Checked inside the runnable when it runs, so only the first queued upload
                    // creates a texture.
                    if (WaterLookupFilter.this.lookupTexture == -1) {
                        // The bitmap can be recycled between setBitmap and the run, for example by
                        // releaseFramebuffers. In that case nothing is loaded and lookupTexture
                        // stays -1.
                        if (bitmap.isRecycled()) {
                            return;
                        }
                        StateFlags.mode = 2;
                        StateFlags.index = "a".indexOf("a");
                        StateFlags.level = !StateFlags.active ? 1 : 0;
                        StateFlags.index = "a".indexOf("a");
                        // Unit 3 is made active before loadTexture, so any texture binding that
                        // loadTexture makes lands on unit 3.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        StateFlags.mode = 2;
                        StateFlags.index = "a".indexOf("a");
                        StateFlags.dirty = false;
                        WaterLookupFilter.this.lookupTexture = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        StateFlags.dirty = true;
                        StateFlags.index = "a".indexOf("a");
                    }
                }
            });
        }

        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            super.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.dirty = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
        }

        /**
         * Frees the bitmap and the texture. bitmap becomes null, so a new bitmap has to reach
         * setBitmap before any later upload.
         */
        @Override
        public void releaseFramebuffers() {
            super.releaseFramebuffers();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            // When nothing was uploaded this deletes id -1. GLES silently ignores names that are
            // not existing textures.
            GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
            // After the reset to -1, a later setBitmap() can upload a fresh texture.
            lookupTexture = -1;
        }
    }

    /**
     * Progress filter with two uniforms. u_Saturation comes from onProgressChanged through
     * interpolate(progress, 0f, 2f), and u_Contrast from onProgressStopped through
     * interpolate(progress, 0.4f, 1.6f). onPreDraw pushes both fields every frame, so a progress
     * call takes effect on the next draw.
     */
    public static class Filter1 extends GlFilter.ProgressGlFilter {

        public int inputTexture2 = -1;
        private int saturationLocation;
        private int contrastLocation;
        /**
         * Defaults in effect before any progress call. The contrast default of 1.6 equals the
         * upper bound onProgressStopped passes to interpolate.
         */
        private float saturation = 1.0f;
        private float contrast = 1.6f;
        private static String fragmentShader3 = ((AllUtils.GlUtils.ShaderLoader) null)
                .load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter1.glsl");

        static {
            StateFlags.active = true;
        }

        public Filter1(Context context) {
            super(GlFilter.VERTEX_SHADER,
                    fragmentShader3);
            StateFlags.count = 6;
        }

        /**
         * getMaxValue returns the current saturation, and getContrast returns the current
         * contrast.
         */
        @Override
        public float getMaxValue() {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            return saturation;
        }

        public float getContrast() {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            return contrast;
        }

        /**
         * Only saturation changes here. Contrast follows onProgressStopped, so the changed and
         * stopped events drive different uniforms.
         */
        @Override
        public void onProgressChanged(int progress) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            saturation = interpolate(progress, 0f, 2f);
            StateFlags.active = false;
            StateFlags.ready = true;
        }

        /**
         * Contrast follows the stopped value, not the changed one.
         */
        @Override
        public void onProgressStopped(int progress) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            contrast = interpolate(progress, 0.4f, 1.6f);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
        }

        /**
         * The two uniform locations are found after super.onInit, once getProgram returns the
         * built program, and onPreDraw depends on them.
         */
        @Override
        public void onInit() {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.active = true;
            super.onInit();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            contrastLocation = GLES20.glGetUniformLocation(getProgram(), "u_Contrast");
        }

        /**
         * super.onPreDraw runs first, then both fields are uploaded to the locations found in
         * onInit.
         */
        @Override
        protected void onPreDraw() {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.active = true;
            super.onPreDraw();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            GLES20.glUniform1f(saturationLocation, saturation);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            GLES20.glUniform1f(contrastLocation, contrast);
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
        }
    }

    /**
     * Single-uniform progress filter. u_Saturation, 1.0 by default, is set in onProgressChanged
     * and pushed every frame in onPreDraw. ArtCoalFilter uses it both as its listener and as its
     * second pass.
     */
    public static class Filter9 extends GlFilter.ProgressGlFilter {

        private static String fragmentShader4 = ((AllUtils.GlUtils.ShaderLoader) null)
                .load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter9.glsl");

        private int saturationLocation;

        private float saturation = 1.0f;

        static {
            StateFlags.active = true;
        }

        public Filter9(Context context) {
            super(GlFilter.VERTEX_SHADER,
                    fragmentShader4);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
        }

        /**
         * Finds u_Saturation only after super.onInit, so the lookup runs against the built
         * program.
         */
        @Override
        public void onInit() {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            super.onInit();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
        }

        @Override
        protected void onPreDraw() {
            super.onPreDraw();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            GLES20.glUniform1f(saturationLocation, saturation);
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
        }

        @Override
        public void draw(int texId, FloatBuffer gLCubeBuffer, FloatBuffer gLTextureBuffer) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            super.draw(texId, gLCubeBuffer, gLTextureBuffer);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
        }

        /**
         * Same mapping as Filter1's saturation: interpolate(progress, 0f, 2f). There is no
         * contrast uniform here, and Filter9 does not override onProgressStopped.
         */
        @Override
        public void onProgressChanged(int progress) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            saturation = interpolate(progress, 0f, 2f);
            StateFlags.active = true;
        }

    }


    /**
     * Two-input blend filter built on BaseFilter. Its onInit does the base setup itself instead of
     * calling super.onInit, and its onPreDraw binds the inherited textureId on unit 3 as
     * inputImageTexture2. ArtCoalFilter passes the second input through setSecondInputTexture
     * before each draw.
     */
    public static class Filter10 extends AllUtils.BaseFilter {

        private static String overlayFragmentShader = ((AllUtils.GlUtils.ShaderLoader) null)
                .load(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter10.glsl");

        static {
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.active = true;
        }

        public Filter10(Context context) {
            super(GlFilter.VERTEX_SHADER,
                    overlayFragmentShader);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
        }

        /**
         * super.onInit is not called, so this method does the base setup itself. It builds the
         * program from vertexShader and fragmentShader, finds the position, inputImageTexture and
         * inputTextureCoordinate locations, and sets initialized.
         */
        @Override
        public void onInit() {
            program = AllUtils.GlUtils.createProgram(vertexShader, fragmentShader);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.ready = true;
            positionLocation = GLES20.glGetAttribLocation(program, "position");
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.count = 6;
            textureUniformLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
            StateFlags.dirty = false;
            textureCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            StateFlags.ready = true;
            initialized = true;
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            // The second sampler location comes from the program built above. onPreDraw sets it to
            // unit 3.
            inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.dirty = false;
            applyTextureBuffers();
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
        }

        @Override
        public void onInitialized() {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            super.onInitialized();
            StateFlags.ready = true;
        }


        /**
         * Binds the inherited textureId on GL_TEXTURE3 and sets inputImageTexture2 to 3. The 3 in
         * glUniform1i has to match the unit made active here, or the shader samples a different
         * texture.
         */
        @Override
        protected void onPreDraw() {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            GLES20.glUniform1i(inputImageTexture2Location, 3);
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
        }

    }
}
