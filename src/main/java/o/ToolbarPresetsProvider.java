/*
 * Toolbar grouping rule that answers layout requests with the shared ToolbarPresets lists, chosen
 * by slot count and a threshold.
 */
package o;

import android.content.Context;

import com.pspdfkit.ui.toolbar.grouping.presets.MenuItem;
import com.pspdfkit.ui.toolbar.grouping.presets.PresetMenuItemGroupingRule;

import java.util.List;

public final class ToolbarPresetsProvider extends PresetMenuItemGroupingRule {
    @Override
    public final boolean areGeneratedGroupItemsSelectable() {
        return true;
    }

    public ToolbarPresetsProvider(Context context) {
        super(context);
    }

    // Picks the preset list that fits the available number of toolbar slots.
    @Override
    public final List<MenuItem> getGroupPreset(int capacity, int threshold) {
        if (capacity != 4) {
            // Ranges: 5 gives LIST_5, 6–7 LIST_6, 8–9 LIST_8, and 10 up to threshold − 1 LIST_10.
            // Any other capacity besides 4 gives LIST_20; for example, 9 picks LIST_8, while 3
            // fails every test and gets LIST_20.
            return capacity == 5 ? ToolbarPresets.LIST_5 : (capacity < 6 || capacity >= 8) ? ((capacity < 8 || capacity >= 10) ? ((capacity < 10 || capacity >= threshold) ? ToolbarPresets.LIST_20 : ToolbarPresets.LIST_10) : ToolbarPresets.LIST_8) : ToolbarPresets.LIST_6;
        }
        return ToolbarPresets.LIST_4;
    }
}
