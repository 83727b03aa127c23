/*
 * Builds a fixed three-stage filter group with a Filter5, then a Filter6 configured with the
 * caller's radius, then a Filter7, added in that order, and marks the group as chained. Between
 * the additions the constructor writes the static fields of StateFlags. Every class that reads
 * those fields shares them, so constructing a chain changes that global state.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;

import com.valberex.photomaker.editor.android.StateFlags;

public class ArtFilterChain extends FilterGroup {
    public ArtFilterChain(final Context context, float radius) {
        super();
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        chained = true;
        StateFlags.active = true;
        StateFlags.checked = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.count = 6;
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        // active was set true just above, so level ends up 0 here.
        StateFlags.level = !StateFlags.active ? 1 : 0;
        addFilter(new Filter5(context));
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.checked = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.count = 6;
        StateFlags.checked = true;
        // radius is passed through unchanged, and only this middle stage receives it.
        addFilter(new Filter6(context, radius));
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.count = 6;
        addFilter(new Filter7(context));
        StateFlags.active = true;
    }
}
