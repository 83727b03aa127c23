/*
 * Sharpens the image with an unsharp mask and runs the multi-pass FramebufferFilterGroup, with
 * both held as one filter group. The constructor adds the unsharp mask first and the inner group
 * second, then makes the inner group the listener. needsSecondPass always reports true.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;

import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class ArtFilterBlend extends AllUtils.BaseFilter.FilterGroup {

    private UnsharpMaskFilter outputFilter;
    private final ArtFilterChain.FramebufferFilterGroup innerFilter;

    public ArtFilterBlend(final Context context, final int resId) {
        StateFlags.ready = true;
        StateFlags.enabled = false;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        // The unsharp mask is built with the fixed values 1.5f, 0.03f and 2, and nothing in this
        // class changes them afterwards.
        this.outputFilter = new UnsharpMaskFilter(context, 1.5f, 0.03f, 2);
        StateFlags.enabled = false;
        StateFlags.dirty = false;
        this.addFilter(this.outputFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.dirty = false;
        StateFlags.dirty = true;
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.enabled = false;
        // resId is passed on to the inner group, which hands it to its TextureBlendFilter stage.
        this.innerFilter = new ArtFilterChain.FramebufferFilterGroup(context, resId);
        StateFlags.dirty = false;
        this.addFilter(this.innerFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        // Only innerFilter is passed to setListener; outputFilter is never given to it.
        setListener(this.innerFilter);
        StateFlags.dirty = true;
    }

    /**
     * Returns true on every call, so ArtFilterChain, which forwards this query, reports a second
     * pass whenever it was built on the halfFloatSupported branch.
     */
    @Override
    public boolean needsSecondPass() {
        StateFlags.ready = true;
        StateFlags.enabled = false;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        return true;
    }

}
