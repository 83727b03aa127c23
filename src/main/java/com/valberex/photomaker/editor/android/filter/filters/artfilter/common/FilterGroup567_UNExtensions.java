/*
 * Assembles a fixed filter group: a contrast filter with -2 and 1, an InsteadExtensionsFilter,
 * then a second contrast filter with -0 and 1, added in that order. The constructor also clears
 * filtersEnabled and sets vertexCount to 12 and componentCount to 2 on the group. All of these are
 * set once here; no other method changes them.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;

import com.valberex.photomaker.editor.android.StateFlags;

public class FilterGroup567_UNExtensions extends FilterGroup {
    public FilterGroup567_UNExtensions(Context context) {
        StateFlags.dirty = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.code = StateFlags.ready ? 0 : 1;
        // Set before any filter is added; this class does not turn it back on.
        filtersEnabled = false;
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        // Arguments -2f and 1f go to ContrastFilter as given; their meaning lives in that class.
        addFilter(new ContrastFilter(context, -2f, 1f));
        StateFlags.ready = false;
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        // Added second, between the two contrast filters.
        addFilter(new InsteadExtensionsFilter(context));
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        // Set here together with componentCount; both are group fields read elsewhere.
        vertexCount = 12;
        StateFlags.ready = true;
        componentCount = 2;
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        // -0f equals 0f as a float compared with ==, so this passes zero as the first argument.
        addFilter(new ContrastFilter(context, -0f, 1f));
        StateFlags.code = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = StateFlags.enabled ? 0 : 1;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.code = StateFlags.ready ? 0 : 1;
        StateFlags.enabled = true;
    }
}
