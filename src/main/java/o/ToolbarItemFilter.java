/*
 * Filters a list of contextual toolbar menu items, given a capacity value.
 */
package o;

import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;

import java.util.List;

public interface ToolbarItemFilter {
    List<ContextualToolbarMenuItem> filterItems(List<ContextualToolbarMenuItem> list, int capacity);
}
