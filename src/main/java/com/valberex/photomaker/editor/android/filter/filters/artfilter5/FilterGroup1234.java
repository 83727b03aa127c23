/*
 * Builds a fixed four-stage chain for the artfilter5 style: an InsteadExtensionsFilter, a color
 * lookup using the artfilter_lut_malako drawable, an unsharp mask, and a texture blend with the
 * artfilter_paint drawable. It follows the artfilter1 group of the same class name but differs in
 * its first and last stages, its lookup table and the unsharp mask's second argument. The
 * constructor creates every stage, registers the lookup filter as listener, then adds the stages
 * in the order listed, with the paint blend added last.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter5;

import android.content.Context;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.InsteadExtensionsFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class FilterGroup1234 extends AllUtils.BaseFilter.FilterGroup {
    /**
     * Each stage is final and created once in the constructor, so the group's set of stages is
     * fixed for its lifetime.
     */
    private final InsteadExtensionsFilter insteadFilter;
    private final LookupFilter lutFilter;
    private final UnsharpMaskFilter blendFilter;
    /**
     * The blend stage is a nested class of ArtFilter5 that takes its texture from a drawable
     * resource id.
     */
    private final ArtFilter5.TextureBlendFilter paintFilter;

    public FilterGroup1234(Context context) {
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        // First stage, built with 2.0f and 3.0f; apart from the context, these are the only values
        // it receives here.
        this.insteadFilter = new InsteadExtensionsFilter(context, 2.0f, 3.0f);
        StateFlags.ready = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        this.lutFilter = new LookupFilter(context, R.drawable.artfilter_lut_malako);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.code = StateFlags.ready ? 0 : 1;
        // Same class and the same first and third arguments as in the artfilter1 group, but with
        // 0.03f instead of 0.0f as the second value.
        this.blendFilter = new UnsharpMaskFilter(context, 2.0f, 0.03f, 1);
        StateFlags.dirty = true;
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        this.paintFilter = new ArtFilter5.TextureBlendFilter(context, R.drawable.artfilter_paint);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;

        // As in the artfilter1 group, only the lookup filter is registered as progress listener.
        setListener(this.lutFilter);
        StateFlags.dirty = true;
        // The four addFilter calls follow the order in which the fields are declared. A new stage
        // must be both created above and added here, because creating it does not add it to the
        // group.
        addFilter(this.insteadFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");

        addFilter(this.lutFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;

        addFilter(this.blendFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = StateFlags.ready ? 0 : 1;

        // The paint blend is added last, after the unsharp mask.
        addFilter(this.paintFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.ready = true;
        StateFlags.counter = "a".indexOf("a");
    }
}
