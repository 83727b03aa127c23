/*
 * Assembles a three-stage filter group from Filter1, Filter2 and Filter3 in this package. Each
 * stage is created with the same context. Filter1, the only stage with progress handling, is
 * passed to setListener, and then the stages are added in the order 1, 2, 3. Creating the first
 * instance of each stage class also triggers that class's static shader load.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;

import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class FilterGroup123 extends AllUtils.BaseFilter.FilterGroup {

    public FilterGroup123(Context context) {
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.state = !StateFlags.ready ? 1 : 0;
        // Building the stages here initialises their classes if no earlier instance exists, so
        // each GLSL source is read at this point and the application instance must already be
        // available.
        Filter1 filter1 = new Filter1(context);
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        Filter2 filter2 = new Filter2(context);
        StateFlags.state = !StateFlags.ready ? 1 : 0;
        Filter3 filter3 = new Filter3(context);
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.state = !StateFlags.ready ? 1 : 0;
        // Filter1 is the only one of the three that extends ProgressGlFilter and overrides the
        // progress callbacks, so it is the one passed to setListener.
        setListener(filter1);
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.dirty = true;
        // Stages are added in the order Filter1, Filter2, Filter3; changing the order of these
        // calls changes the order the group holds them in.
        addFilter(filter1);
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        addFilter(filter2);
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        addFilter(filter3);
        StateFlags.dirty = true;
    }

}
