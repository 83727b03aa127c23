/*
 * Builds a three-stage GL filter group: an unsharp-mask stage with fixed parameters, a Filter622
 * stage, and a TextureBlendFilter whose overlay drawable is picked by the id given to the
 * constructor. All three stages are created first and then added with addFilter in tone, tint,
 * texture order. The texture stage is also registered as the group's listener, so adjustment
 * values go to it and not to the other two stages. The group always reports itself as chainable.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;

import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class ArtFilter6Group extends AllUtils.BaseFilter.FilterGroup {
    /**
     * Only the constructor assigns these three stages; each one is both kept in a field here and
     * added to the group.
     */
    private UnsharpMaskFilter toneFilter;
    private Filter622 tintFilter;
    private TextureBlendFilter textureFilter;

    public ArtFilter6Group(Context context, int id) {
        StateFlags.code = 2;
        StateFlags.enabled = true;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.counter = "a".indexOf("a");
        toneFilter = new UnsharpMaskFilter(context, 0.5F, 0.03F, 2);
        StateFlags.dirty = false;
        StateFlags.enabled = true;
        tintFilter = new Filter622(context);

        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.dirty = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        // The id is passed on as the style: 7 and 8 each select their own drawable, and any other
        // value selects the fallback drawable.
        textureFilter = new TextureBlendFilter(context, id);
        StateFlags.dirty = true;

        // the texture filter receives the adjustment value
        setListener(textureFilter);

        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        // Stages are added tone, tint, texture. textureFilter is added last even though it was
        // already set as the listener above, so it is both a stage in the chain and the receiver
        // of adjustment values.
        addFilter(toneFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        addFilter(tintFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        addFilter(textureFilter);
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
    }

    /**
     * Returns true unconditionally; no field or argument affects the result.
     */
    public boolean isChainable() {
        return true;
    }
}
