// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a toolbar grouping rule that picks one of its
// preset groupings by the room on the toolbar. Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.toolbar.grouping.presets;

import android.content.Context;

import java.util.List;

public abstract class PresetMenuItemGroupingRule {
    public PresetMenuItemGroupingRule(Context context) {
    }

    /** Whether the group items made to fit the toolbar can be selected. */
    public abstract boolean areGeneratedGroupItemsSelectable();

    /** The grouping for a toolbar with room for {@code capacity} items that has {@code itemsCount} items to fit. */
    public abstract List<MenuItem> getGroupPreset(int capacity, int itemsCount);
}
