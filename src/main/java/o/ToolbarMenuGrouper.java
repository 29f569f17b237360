/*
 * Turns a flat list of contextual toolbar items into the layout a subclass prescribes for a given
 * capacity. Each group spec becomes either one item found by id or a group item holding the
 * sub-items found for it. The resolved list is then handed to the base class's own grouping.
 */
package o;

import android.content.Context;

import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ToolbarMenuGrouper extends BaseMenuGrouper {
  public ToolbarMenuGrouper(Context context) {
    super(context);
  }

  // Looks the id up among the items and their direct sub-menu items.
  private static ContextualToolbarMenuItem findItem(List<ContextualToolbarMenuItem> list, int id) {
    for (final ContextualToolbarMenuItem contextualToolbarMenuItem : list) {
      if (contextualToolbarMenuItem.getId() == id) {
        return contextualToolbarMenuItem;
      }

      if (contextualToolbarMenuItem.MediaBrowserCompat$ItemReceiver != null) {
        for (final ContextualToolbarMenuItem contextualToolbarMenuItem2 : contextualToolbarMenuItem.MediaBrowserCompat$ItemReceiver) {
          if (contextualToolbarMenuItem2.getId() == id) {
            return contextualToolbarMenuItem2;
          }
        }
      }
    }

    return null;
  }

  @Override
  public final List<ContextualToolbarMenuItem> groupMenuItems(List<ContextualToolbarMenuItem> list, int capacity) {
    // The subclass chooses the specs from the capacity and the number of items on hand.
    final List<MenuGroupSpec> groups = groupPreset(capacity, list.size());
    final List<ContextualToolbarMenuItem> result = new ArrayList<>(groups.size());
    for (final Object next : groups) {
      final int[] subItemIds = ((MenuGroupSpec) next).subItemIds;

      Object resolved = null;

      if (subItemIds == null) {
        // A plain spec whose id matches no item is dropped from the result.
        resolved = findItem(list, ((MenuGroupSpec) next).id);
      } else {
        List<ContextualToolbarMenuItem> subItems = new ArrayList<>(((MenuGroupSpec) next).subItemIds.length);
        for (int length = ((MenuGroupSpec) next).subItemIds.length, i = 0; i < length; ++i) {
          final ContextualToolbarMenuItem subItem = findItem(list, ((MenuGroupSpec) next).subItemIds[i]);
          if (subItem != null) {
            // Sub-item ids with no matching item are skipped. For a spec with id 10 and sub ids 1,
            // 2 and 3 where 2 is absent, the group holds 1 and 3.
            subItems.add(subItem);
          }
        }

        // When none of the sub ids match, the whole spec yields nothing.
        if (!subItems.isEmpty()) {
          final ContextualToolbarMenuItem groupItem = findItem(list, ((MenuGroupSpec) next).id);
          if (groupItem == null) {
            // When no item carries the group id, a new group item is built from the group id,
            // groupItemSetting() and the sub-items, taking the first sub-item's
            // AudioAttributesImplBaseParcelizer value. The first sub-item is also passed in, and
            // the new group does not open its sub-menu on click.
            resolved = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(((MenuGroupSpec) next).id, subItems.get(0).AudioAttributesImplBaseParcelizer, groupItemSetting(), subItems, subItems.get(0));
            ((ContextualToolbarMenuItem) resolved).setOpenSubmenuOnClick(false);
          } else {
            // An existing item with the group id is reused and gets the found sub-items.
            groupItem.setSubMenuItems(subItems, groupItem.RemoteActionCompatParcelizer);
            resolved = groupItem;
          }
        }
      }

      if (resolved != null) {
        result.add((ContextualToolbarMenuItem) resolved);
      }
    }

    // The base class applies its own grouping last, with the same capacity.
    return super.groupMenuItems(result, capacity);
  }

  public abstract List<MenuGroupSpec> groupPreset(int capacity, int itemCount);
}
