/*
 * Builds a fixed four-stage filter chain: the Filter1 shader pass, a color lookup using the
 * lookup_park drawable, an unsharp mask, and the Filter4 shader pass. The constructor creates
 * every stage and sets the lookup filter as the group's listener. It then adds the stages to the
 * group in that order, and nothing is added or removed later in this class.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class FilterGroup1234 extends AllUtils.BaseFilter.FilterGroup {
    private final Filter1 filter1;
    private final LookupFilter lutFilter;
    private final UnsharpMaskFilter blendFilter;
    private final Filter4 filter4;

    public FilterGroup1234(Context context) {
        StateFlags.code = 2;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.dirty = true;
        this.filter1 = new Filter1(context);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.code = 2;
        // The lookup table comes from a drawable resource, so changing the color grading means
        // swapping R.drawable.lookup_park rather than editing a shader.
        this.lutFilter = new LookupFilter(context, R.drawable.lookup_park);
        StateFlags.dirty = true;
        StateFlags.level = 6;
        // Held in blendFilter but built as an UnsharpMaskFilter with 2.0f, 0.0f and 1; the
        // artfilter5 group passes 0.03f as the second value instead.
        this.blendFilter = new UnsharpMaskFilter(context, 2.0f, 0.0f, 1);
        StateFlags.code = 2;
        StateFlags.enabled = true;
        this.filter4 = new Filter4(context);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;

        // The lookup filter is registered as the group's progress listener before any stage is
        // added.
        setListener(this.lutFilter);
        StateFlags.dirty = true;
        // Stages are added in the order Filter1, lookup, unsharp mask, Filter4, and the listener
        // set just above is already in place before the first addFilter call.
        addFilter(this.filter1);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.level = 6;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;

        addFilter(this.lutFilter);
        StateFlags.ready = false;
        addFilter(this.blendFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        addFilter(this.filter4);
        StateFlags.mode = 4;
    }
}
