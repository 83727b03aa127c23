/*
 * Builds a three-pass GLES20 image effect from child filters and chains them through offscreen
 * framebuffers. draw sends the input texture both through CompoFilter2, whose CompoFilter runs a
 * curve pass, a range pass, a Filter9 blend and a WaterLookupFilter pass, and through a
 * LookupFilter. ArtFilter3.Filter12 then merges the two results, and a plain GlFilter copies that
 * merge to the bound output. The order of calls is construction, onInit, onInitialized,
 * setOutputSize and then draw. releaseFramebuffers deletes the GL objects and nulls their id
 * arrays, so setOutputSize must run again before the next draw. Many methods also write the static
 * StateFlags fields between steps, and no GL call in this file reads those fields.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter11;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ContrastFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter3.ArtFilter3;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * The top-level filter group owns four child filters and three framebuffer/texture pairs of its
 * own. The main pair receives the CompoFilter2 output, the aux pair receives the LookupFilter
 * output, and the lut pair receives the Filter12 merge before it is copied out.
 */
public class WaterFilterGroup extends AllUtils.BaseFilter.FilterGroup {
    private CompoFilter2 compoFilter2;
    private LookupFilter lutFilter;
    private ArtFilter3.Filter12 artFilter12;
    private GlFilter glFilter;
    /**
     * Each id array has exactly one slot, starts at -1 and is indexed at 0 everywhere.
     * releaseFramebuffers sets all six arrays to null after deleting their GL objects. Both draw
     * and setOutputSize use that null as the sign that a release has happened.
     */
    private int[] mainFramebuffers = new int[]{-1};
    private int[] mainTextures = new int[]{-1};
    private int textureUnit = 1;
    private int lookupUnit = 3;
    private int[] auxFramebuffers = new int[]{-1};
    private int[] lutTextures = new int[]{-1};
    private int[] auxTextures = new int[]{-1};
    private int[] lutFramebuffers = new int[]{-1};

    /**
     * Builds the children in the order CompoFilter2, LookupFilter, Filter12 and GlFilter. No GL
     * call is made here, so the constructor can run off the GL thread. Shaders and framebuffers
     * are created later, in onInit and setOutputSize.
     */
    public WaterFilterGroup(Context context) {
        StateFlags.code = 2;
        // Because "a".indexOf("a") is 0, counter is reset to zero. This and the other StateFlags
        // writes change only StateFlags and feed nothing to the filters built here.
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        this.compoFilter2 = new CompoFilter2(context);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        // This LookupFilter is built from the lut_redblue drawable. In draw it is the filter that
        // reads the untouched input texture, and its result becomes the second input of Filter12.
        this.lutFilter = new LookupFilter(context, R.drawable.lut_redblue);
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        // lutFilter is handed to setListener before any progress value is set, so it is already
        // registered when setProgress(62) and setDefaultProgress(49) run below.
        this.setListener(this.lutFilter);
        StateFlags.dirty = true;
        this.setProgress(62);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // The default progress of 49 differs from the current progress of 62 set earlier, so a
        // freshly built group starts away from its default value.
        this.setDefaultProgress(49);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        // Filter12 performs the third pass. It receives mainTextures[0] as its first input and
        // auxTextures[0] as its second input, then renders into lutFramebuffers.
        this.artFilter12 = new ArtFilter3.Filter12(context);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        // The plain GlFilter only copies lutTextures[0] to whatever framebuffer is bound at the
        // end of draw.
        this.glFilter = new GlFilter();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.ready = true;
    }

    /**
     * Calls super.onInit first and then onInit on each child. Every child must be initialised
     * before the first draw, because draw calls each one with no check of its state.
     */
    @Override
    public void onInit() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        super.onInit();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        // CompoFilter2 is a FilterGroup, so its onInit is expected to reach the UnsharpMaskFilter
        // and the CompoFilter it holds. CompoFilter.onInit in turn initialises its curve, range,
        // Filter9 and WaterLookupFilter children.
        this.compoFilter2.onInit();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        this.artFilter12.onInit();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        this.glFilter.onInit();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        this.lutFilter.onInit();
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
    }

    /**
     * Sizes every child, then allocates this group's three framebuffer/texture pairs at width by
     * height. draw reads outputWidth and outputHeight for every viewport, so all passes share this
     * one size.
     */
    @Override
    public void setOutputSize(int width, int height) {
        // super runs first so that outputWidth and outputHeight are set before the children are
        // sized and before draw uses them.
        super.setOutputSize(width, height);
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        this.compoFilter2.setOutputSize(width, height);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        this.lutFilter.setOutputSize(width, height);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        this.artFilter12.setOutputSize(width, height);
        StateFlags.dirty = true;
        this.glFilter.setOutputSize(width, height);
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // A release leaves the id arrays null; they are made again here.
        if (this.mainFramebuffers == null) {
            // Only mainFramebuffers is tested, but all six arrays are remade. releaseFramebuffers
            // nulls all six together, so checking one of them is enough as long as that stays
            // true.
            this.mainFramebuffers = new int[]{-1};
            this.mainTextures = new int[]{-1};
            this.auxFramebuffers = new int[]{-1};
            this.auxTextures = new int[]{-1};
            this.lutFramebuffers = new int[]{-1};
            this.lutTextures = new int[]{-1};
        }
        // createFramebuffer receives the one-element arrays, and these are the same arrays whose
        // index 0 draw binds and samples. The main pair is the target that CompoFilter writes into
        // during the first pass.
        AllUtils.GlUtils.createFramebuffer(width, height, this.mainFramebuffers, this.mainTextures);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // The aux pair holds the LookupFilter result, which becomes Filter12's second input.
        AllUtils.GlUtils.createFramebuffer(width, height, this.auxFramebuffers, this.auxTextures);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // The lut pair holds the Filter12 merge. Its texture, not its framebuffer, is what the
        // final GlFilter draws from.
        AllUtils.GlUtils.createFramebuffer(width, height, this.lutFramebuffers, this.lutTextures);
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
    }

    /**
     * Runs three offscreen passes and then one copy. Pass one turns textureId into mainTextures[0]
     * through CompoFilter2. Pass two turns textureId into auxTextures[0] through LookupFilter.
     * Pass three merges those two textures into lutTextures[0], and the GlFilter draws that
     * texture to the group's output. The same cubeBuffer and textureBuffer are passed to every
     * pass.
     */
    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // After releaseFramebuffers these arrays are null until setOutputSize runs again. Reading
        // index 0 would then throw, so the whole frame is skipped and nothing is drawn.
        if (this.mainFramebuffers == null || this.auxFramebuffers == null || this.lutFramebuffers == null) {
            return;
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        // Pass 1: composite water effect into the main framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.mainFramebuffers[0]);
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        // The viewport is reset for each target so that every pass covers the full outputWidth by
        // outputHeight area. For example, with a 1080 by 720 output, each pass covers pixels 0 to
        // 1079 by 0 to 719.
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        // Clearing to transparent black (all four components 0) removes the previous frame's
        // content from the target before the new pass writes into it.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        StateFlags.ready = true;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        // The array object itself is passed on, so CompoFilter writes into this group's
        // mainFramebuffers[0]. It is passed again on every frame because setOutputSize replaces
        // the array after a release. Passing it only once would leave CompoFilter holding the
        // deleted array.
        this.compoFilter2.setOutputFramebuffers(this.mainFramebuffers);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        // CompoFilter2 runs its UnsharpMaskFilter and CompoFilter children. CompoFilter binds
        // outputFramebuffers[0] for its last pass, which is this group's mainFramebuffers[0], so
        // the result lands in mainTextures[0].
        this.compoFilter2.draw(textureId, cubeBuffer, textureBuffer);
        StateFlags.level = 6;
        // Binding 0 restores the default framebuffer between passes, so the next pass starts from
        // a known binding.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        // Pass 2: lookup table applied to the source image
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.auxFramebuffers[0]);
        StateFlags.ready = true;
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.dirty = true;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        // The LookupFilter reads the original textureId rather than the pass-one result. The two
        // inputs to Filter12 are therefore independent renderings of the same source.
        this.lutFilter.draw(textureId, cubeBuffer, textureBuffer);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.level = 6;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // Pass 3: combine both results
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.lutFramebuffers[0]);
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        StateFlags.level = 6;
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        // The second input is set before draw, and it uses this group's current rotation and flip
        // flags so that both inputs are sampled with the same orientation.
        this.artFilter12.setSecondInputTexture(this.auxTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
        StateFlags.enabled = false;
        // Filter12 takes the CompoFilter2 result as its first input. Its output goes into
        // lutFramebuffers, which are still bound from the pass-three setup.
        this.artFilter12.draw(this.mainTextures[0], cubeBuffer, textureBuffer);
        StateFlags.dirty = true;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        // framebuffers is the inherited output target. It holds -1 when no target has been
        // assigned, and in that case the default framebuffer 0 bound just above stays in place, so
        // the final copy is drawn there.
        if (this.framebuffers[0] != -1) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
        }
        // Only this last copy writes to the group's real output. Every earlier pass wrote only to
        // framebuffers that this group owns.
        this.glFilter.draw(this.lutTextures[0], cubeBuffer, textureBuffer);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
    }

    /**
     * Forwards onInitialized to each child in the same order as onInit, after the base class has
     * run.
     */
    @Override
    public void onInitialized() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        super.onInitialized();
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        this.compoFilter2.onInitialized();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        this.lutFilter.onInitialized();
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        this.artFilter12.onInitialized();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        this.glFilter.onInitialized();
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
    }

    /**
     * Releases the children's framebuffers, then deletes this group's three texture/framebuffer
     * pairs and sets their arrays to null. Calling it a second time deletes nothing of this
     * group's own, because the null checks skip arrays that are already gone.
     */
    @Override
    public void releaseFramebuffers() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // The base class releases its own framebuffers first. The children are released after
        // that, each behind a null check.
        super.releaseFramebuffers();
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        if (this.compoFilter2 != null) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            this.compoFilter2.releaseFramebuffers();
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        if (this.lutFilter != null) {
            this.lutFilter.releaseFramebuffers();
            StateFlags.code = !StateFlags.ready ? 1 : 0;
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.enabled = false;
        if (this.artFilter12 != null) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            this.artFilter12.releaseFramebuffers();
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.dirty = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        if (this.glFilter != null) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.level = 6;
            this.glFilter.releaseFramebuffers();
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        // Each texture array is deleted with its length, which is always 1 here, and then set to
        // null. The null stops draw through its guard and makes setOutputSize allocate fresh
        // arrays.
        if (this.mainTextures != null) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glDeleteTextures(this.mainTextures.length, this.mainTextures, 0);
            StateFlags.dirty = true;
            this.mainTextures = null;
            StateFlags.ready = true;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        if (this.mainFramebuffers != null) {
            // The framebuffer is deleted after its texture, and the same delete-then-null order is
            // used for every pair in this method.
            GLES20.glDeleteFramebuffers(this.mainFramebuffers.length, this.mainFramebuffers, 0);
            StateFlags.enabled = false;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            this.mainFramebuffers = null;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        if (this.auxTextures != null) {
            GLES20.glDeleteTextures(this.auxTextures.length, this.auxTextures, 0);
            StateFlags.dirty = true;
            this.auxTextures = null;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        if (this.auxFramebuffers != null) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glDeleteFramebuffers(this.auxFramebuffers.length, this.auxFramebuffers, 0);
            StateFlags.level = 6;
            this.auxFramebuffers = null;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        if (this.lutTextures != null) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glDeleteTextures(this.lutTextures.length, this.lutTextures, 0);
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            this.lutTextures = null;
            StateFlags.dirty = true;
        }
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        if (this.lutFramebuffers != null) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glDeleteFramebuffers(this.lutFramebuffers.length, this.lutFramebuffers, 0);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            this.lutFramebuffers = null;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
        }
    }

    /**
     * Returns true unconditionally, reporting that this group renders through framebuffers.
     */
    public boolean usesFramebuffer() {
        return true;
    }

    /**
     * Returns true unconditionally, whatever textureBuffer is passed to draw.
     */
    public boolean ignoresTextureCoords() {
        return true;
    }

    /**
     * Samples a second texture, uploaded from a bitmap, alongside the main input, using the
     * water_lookup shader. The texture is bound to unit 3 before each draw. CompoFilter uses this
     * filter for its final pass.
     */
    public static class WaterLookupFilter extends GlFilter.ProgressGlFilter {
        /**
         * The value -1 means that no GL texture has been uploaded yet. The upload runnable checks
         * for it, and releaseFramebuffers writes it back.
         */
        public int lookupTexture = -1;
        private Bitmap lookupBitmap;
        private int inputTextureLocation;
        /**
         * The shader source is loaded once, when the class is first used, through
         * GalleryApplication.getApplication(). The application object must therefore exist before
         * any WaterLookupFilter is created.
         */
        private static String lookupShader = AllUtils.GlUtils.ShaderLoader.load(GalleryApplication.getApplication(), "shader/artfilter/waterfilter/water_lookup.glsl");

        static {
            StateFlags.level = 6;
        }

        /**
         * The static shader string goes to the superclass. The resource is then decoded into a
         * Bitmap, and setLookupBitmap queues its upload. No GL work runs in the constructor
         * itself.
         */
        public WaterLookupFilter(Context context, int resource_id) {
            super(GlFilter.VERTEX_SHADER, lookupShader);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), resource_id));
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
        }

        /**
         * super.onInit runs first so that getProgram() refers to a built program when the sampler
         * location is queried.
         */
        @Override
        public void onInit() {
            super.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.enabled = false;
            // The location of the sampler uniform inputImageTexture2 is stored here. onPreDraw
            // sets it on every frame to read texture unit 3.
            this.inputTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * After the base setup, this binds lookupTexture to unit 3 and points the sampler at that
         * unit. The unit chosen in glActiveTexture and the integer passed to glUniform1i must
         * match, or the shader samples the wrong texture.
         */
        @Override
        protected void onPreDraw() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            super.onPreDraw();
            StateFlags.ready = true;
            // GL_TEXTURE3 selects texture unit 3, the same unit number that is written to the
            // sampler below.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.lookupTexture);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            // A sampler uniform takes a unit index and not a texture id. The value 3 matches the
            // GL_TEXTURE3 binding made above.
            GLES20.glUniform1i(this.inputTextureLocation, 3);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * Stores the bitmap and queues a one-time upload to the GL texture. A null bitmap is
         * stored and nothing is queued. A bitmap that is already recycled is ignored, and the
         * previous bitmap stays in place.
         */
        public void setLookupBitmap(Bitmap bitmap) {
            // The check lets null through so that the field can be cleared, and skips a recycled
            // bitmap because it can no longer be uploaded. For a live bitmap, both this test and
            // the null test below pass.
            if (bitmap == null || !bitmap.isRecycled()) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                this.lookupBitmap = bitmap;
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                // A null bitmap stops here, after the field is cleared, so no upload is queued for
                // it.
                if (this.lookupBitmap == null) {
                    return;
                }
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                // Upload the lookup texture on the GL thread, only once
                runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        // Once lookupTexture holds an id, later calls to setLookupBitmap queue
                        // runnables that do nothing. A new bitmap only reaches GL after
                        // releaseFramebuffers has reset the id to -1.
                        if (WaterLookupFilter.this.lookupTexture == -1) {
                            StateFlags.code = 2;
                            StateFlags.counter = "a".indexOf("a");
                            StateFlags.code = 2;
                            StateFlags.counter = "a".indexOf("a");
                            StateFlags.dirty = true;
                            StateFlags.counter = "a".indexOf("a");
                            StateFlags.dirty = true;
                            StateFlags.dirty = true;
                            StateFlags.counter = "a".indexOf("a");
                            StateFlags.enabled = false;
                            StateFlags.mode = 4;
                            StateFlags.counter = "a".indexOf("a");
                            StateFlags.ready = false;
                            StateFlags.counter = "a".indexOf("a");
                            // The bitmap may be recycled between queuing and running, for example
                            // by releaseFramebuffers. Uploading it then would fail, so the
                            // runnable returns and the id stays -1.
                            if (bitmap.isRecycled()) {
                                return;
                            }
                            StateFlags.code = 2;
                            StateFlags.counter = "a".indexOf("a");
                            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                            StateFlags.dirty = true;
                            StateFlags.counter = "a".indexOf("a");
                            StateFlags.mode = 4;
                            StateFlags.counter = "a".indexOf("a");
                            StateFlags.enabled = false;
                            StateFlags.counter = "a".indexOf("a");
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                            StateFlags.ready = false;
                            StateFlags.counter = "a".indexOf("a");
                            WaterLookupFilter waterLookupFilter = WaterLookupFilter.this;
                            // Unit 3 is made active before the upload, so the new texture ends up
                            // on the same unit that onPreDraw uses. The resulting id replaces -1
                            // and blocks any further uploads.
                            waterLookupFilter.lookupTexture = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                            StateFlags.enabled = false;
                            StateFlags.counter = "a".indexOf("a");
                        }
                    }
                });
            }
        }

        /**
         * Recycles the bitmap and deletes the texture, then writes -1 back. A later
         * setLookupBitmap call can then upload again.
         */
        @Override
        public void releaseFramebuffers() {
            super.releaseFramebuffers();
            // The bitmap is recycled only when it is non-null and still live, so calling this
            // twice does not recycle it twice. The field is then set to null.
            if (this.lookupBitmap != null && !this.lookupBitmap.isRecycled()) {
                this.lookupBitmap.recycle();
                this.lookupBitmap = null;
            }
            // The current id is deleted even if it is still -1. The field is reset so that the
            // upload runnable treats the texture as absent.
            GLES20.glDeleteTextures(1, new int[]{this.lookupTexture}, 0);
            this.lookupTexture = -1;
        }
    }

    /**
     * Groups an UnsharpMaskFilter followed by a CompoFilter. It exists so that WaterFilterGroup
     * can tell the inner CompoFilter which framebuffer to write its final pass into.
     */
    public static class CompoFilter2 extends AllUtils.BaseFilter.FilterGroup {
        private final UnsharpMaskFilter scaleFilter;
        private final CompoFilter compoFilter;

        public CompoFilter2(Context context) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            // This filter is built with the arguments 2.0f, 0.01f and 1. It is added before
            // compoFilter, so addFilter receives the two children in that order.
            this.scaleFilter = new UnsharpMaskFilter(context, 2.0f, 0.01f, 1);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            addFilter(this.scaleFilter);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            // The CompoFilter is added second, after the unsharp mask filter.
            this.compoFilter = new CompoFilter(context);
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            addFilter(this.compoFilter);
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * Passes the target array straight to the inner CompoFilter. This group keeps no copy of
         * its own.
         */
        public void setOutputFramebuffers(int[] framebuffers) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.enabled = false;
            if (this.compoFilter != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                this.compoFilter.setOutputFramebuffers(framebuffers);
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            }
        }
    }

    /**
     * Renders a curve pass and a range pass from the same input. Filter9 blends them into
     * mainTextures[0], and WaterLookupFilter then writes the blend into the framebuffer supplied
     * through setOutputFramebuffers. It owns three one-slot framebuffer/texture pairs that follow
     * the same release and recreate rules as WaterFilterGroup.
     */
    public static class CompoFilter extends GlFilter {
        private int textureUnit = 1;
        private int lookupUnit = 3;
        private int[] mainFramebuffers = {-1};
        private int[] mainTextures = {-1};
        private int[] rangeFramebuffers = {-1};
        private int[] rangeTextures = {-1};
        private int[] curveFramebuffers = {-1};
        private int[] curveTextures = {-1};
        /**
         * This field starts null and is set only by setOutputFramebuffers. draw reads index 0 of
         * it with no check, so the field must be set before the first draw.
         */
        private int[] outputFramebuffers;
        private FilterGroup curveFilter;
        private ContrastFilter rangeFilter;
        private Filter9 filter9;
        private final WaterLookupFilter lookupFilter;

        /**
         * Builds the default GlFilter program, then the four children. The curve filter comes from
         * ProgressFilterFactory with 2.0f, the ContrastFilter is built with -4.0f and 1.0f, and
         * the WaterLookupFilter loads the artfilter_water drawable.
         */
        public CompoFilter(Context context) {
            super(GlFilter.VERTEX_SHADER, GlFilter.FRAGMENT_SHADER);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            this.curveFilter = FilterProActivity.ProgressFilterFactory.create(context, 2.0f);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            this.rangeFilter = new ContrastFilter(context, -4.0f, 1.0f);
            StateFlags.level = 6;
            this.filter9 = new Filter9(context);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 1 ^ (StateFlags.enabled ? 1 : 0);
            this.lookupFilter = new WaterLookupFilter(context, R.drawable.artfilter_water);
            StateFlags.level = 6;
        }

        /**
         * Stores the caller's array by reference, so the last pass writes wherever index 0 of that
         * array points at draw time.
         */
        public void setOutputFramebuffers(int[] framebuffers) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            this.outputFramebuffers = framebuffers;
            StateFlags.level = 6;
            StateFlags.ready = true;
        }

        /**
         * Initialises the base program first and then each child in the same order that draw uses
         * them.
         */
        @Override
        public void onInit() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            super.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            this.curveFilter.onInit();
            StateFlags.enabled = false;
            this.rangeFilter.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            this.filter9.onInit();
            StateFlags.ready = true;
            this.lookupFilter.onInit();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        }

        /**
         * Sizes the children and allocates the curve, range and main pairs at width by height. The
         * null check, as in the outer group, uses curveFramebuffers alone to detect a release of
         * all six arrays.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            StateFlags.enabled = false;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            this.curveFilter.setOutputSize(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            this.rangeFilter.setOutputSize(width, height);
            StateFlags.dirty = true;
            this.filter9.setOutputSize(width, height);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            this.lookupFilter.setOutputSize(width, height);
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            // A release leaves the id arrays null; they are made again here.
            if (this.curveFramebuffers == null) {
                this.curveFramebuffers = new int[]{-1};
                this.curveTextures = new int[]{-1};
                this.rangeFramebuffers = new int[]{-1};
                this.rangeTextures = new int[]{-1};
                this.mainFramebuffers = new int[]{-1};
                this.mainTextures = new int[]{-1};
            }
            // Only the curve target receives the inherited halfFloatSupported flag. The range and
            // main targets use the createFramebuffer call without it.
            AllUtils.GlUtils.createFramebuffer(width, height, this.curveFramebuffers, this.curveTextures, halfFloatSupported);
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            AllUtils.GlUtils.createFramebuffer(width, height, this.rangeFramebuffers, this.rangeTextures);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            AllUtils.GlUtils.createFramebuffer(width, height, this.mainFramebuffers, this.mainTextures);
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
        }

        /**
         * Runs the base onInitialized and then each child's, in the order the children are used.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            this.curveFilter.onInitialized();
            StateFlags.ready = true;
            this.rangeFilter.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            this.filter9.onInitialized();
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            this.lookupFilter.onInitialized();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.level = 6;
        }

        /**
         * Makes four passes. The input goes into the curve target and into the range target.
         * Filter9 then blends the range result (first input) with the curve result (second input)
         * into the main target. WaterLookupFilter draws the main texture into
         * outputFramebuffers[0]. None of the arrays is checked for null, so setOutputSize must run
         * after any release and before draw.
         */
        @Override
        public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Curve pass
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.curveFramebuffers[0]);
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.level = 6;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.level = 6;
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            // The curve group is told its target framebuffer before it draws, so its result lands
            // in curveTextures[0] and not in the group's own target.
            this.curveFilter.setFramebuffer(this.curveFramebuffers[0]);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // The curve pass reads the texture handed to this draw. The range pass below reads
            // that same texture.
            this.curveFilter.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.ready = true;
            StateFlags.ready = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            // Range pass
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.rangeFramebuffers[0]);
            StateFlags.ready = true;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.dirty = true;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.enabled = false;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.dirty = true;
            // ContrastFilter writes into the range target that is bound and cleared just above.
            this.rangeFilter.draw(textureId, cubeBuffer, textureBuffer);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.enabled = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.ready = true;
            // Combine the range result with the curve result
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.mainFramebuffers[0]);
            StateFlags.ready = true;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            // No glViewport call is made for the main target. The viewport set for the range pass
            // still applies, and it is correct because all three targets are allocated at the same
            // width and height.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            // The curve result becomes the second input, using this filter's rotation and flip
            // flags.
            this.filter9.setSecondInputTexture(this.curveTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            // The range result is the first input, and the blended output goes into the main
            // target bound above.
            this.filter9.draw(this.rangeTextures[0], cubeBuffer, textureBuffer);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.enabled = false;
            // Water lookup into the caller's framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffers[0]);
            StateFlags.ready = true;
            // The viewport is set again before the final pass because outputFramebuffers belongs
            // to the caller.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            // WaterLookupFilter reads the Filter9 blend, and onPreDraw binds the water texture on
            // unit 3.
            this.lookupFilter.draw(this.mainTextures[0], cubeBuffer, textureBuffer);
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.ready = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            // The default framebuffer is restored. WaterFilterGroup rebinds it anyway after
            // CompoFilter2 draws.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            StateFlags.code = !StateFlags.ready ? 1 : 0;
        }

        /**
         * Releases the children's framebuffers and then deletes this filter's three pairs, setting
         * each array to null. outputFramebuffers is not deleted here.
         */
        @Override
        public void releaseFramebuffers() {
            super.releaseFramebuffers();
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            if (this.curveFilter != null) {
                this.curveFilter.releaseFramebuffers();
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.ready = true;
            }
            if (this.rangeFilter != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                this.rangeFilter.releaseFramebuffers();
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            if (this.filter9 != null) {
                this.filter9.releaseFramebuffers();
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            if (this.lookupFilter != null) {
                // This also recycles the water bitmap and deletes its texture. The filter cannot
                // sample water data again until setLookupBitmap is called again.
                this.lookupFilter.releaseFramebuffers();
                StateFlags.level = 6;
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            if (this.curveTextures != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.level = 6;
                // The texture is deleted before its framebuffer, and the same order is kept for
                // every pair.
                GLES20.glDeleteTextures(this.curveTextures.length, this.curveTextures, 0);
                StateFlags.level = 6;
                this.curveTextures = null;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            if (this.curveFramebuffers != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.level = 6;
                GLES20.glDeleteFramebuffers(this.curveFramebuffers.length, this.curveFramebuffers, 0);
                StateFlags.level = 6;
                this.curveFramebuffers = null;
                StateFlags.ready = true;
            }
            if (this.rangeTextures != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                GLES20.glDeleteTextures(this.rangeTextures.length, this.rangeTextures, 0);
                StateFlags.dirty = true;
                this.rangeTextures = null;
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
            }
            if (this.rangeFramebuffers != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.dirty = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
                // After the range framebuffer is deleted, its array is set to null, so
                // setOutputSize later rebuilds it along with the other arrays.
                GLES20.glDeleteFramebuffers(this.rangeFramebuffers.length, this.rangeFramebuffers, 0);
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                this.rangeFramebuffers = null;
                StateFlags.level = 6;
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
            }
            if (this.mainTextures != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                GLES20.glDeleteTextures(this.mainTextures.length, this.mainTextures, 0);
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                this.mainTextures = null;
                StateFlags.dirty = true;
            }
            if (this.mainFramebuffers != null) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                // The main framebuffer is the last pair released. Once it is gone, draw cannot run
                // until setOutputSize has made new arrays.
                GLES20.glDeleteFramebuffers(this.mainFramebuffers.length, this.mainFramebuffers, 0);
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                this.mainFramebuffers = null;
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
            }
        }
    }
}
