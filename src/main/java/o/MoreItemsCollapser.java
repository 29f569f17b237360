/*
 * Fits contextual toolbar items into a given number of slots. When there are more items than
 * slots, the trailing items move into a single "more" group item at the end. When slots are spare,
 * sub items whose IconCompatParcelizer flag is set are lifted out of their groups onto the top
 * level until the spare slots run out. Any group then left with exactly one sub item is replaced
 * by that item.
 */
package o;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.d6;
import com.pspdfkit.framework.uf;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.List;

public class MoreItemsCollapser implements ToolbarItemsCollapser {

    private Context context;
    private int iconPadding;
    private int iconSize;

    public MoreItemsCollapser(Context context) {
        c.a(context, "context");
        this.context = context;
        d6 dimensions = new d6(context);
        this.iconSize = dimensions.b();
        this.iconPadding = dimensions.c();
    }

    // Moves the last items into a single "more" group item.
    private List<ContextualToolbarMenuItem> collapseOverflow(List<ContextualToolbarMenuItem> list, int i) {
        // i is the number of items over capacity; an empty list or a non-positive count returns
        // the list unchanged.
        if (list.isEmpty() || i <= 0) {
            return list;
        }
        ArrayList result = new ArrayList();
        ArrayList moreItems = new ArrayList(i);
        // Takes i + 1 items from the end, the extra one freeing a slot for the "more" button
        // itself: 6 items in 4 slots gives i = 2 and moves 3 items, leaving 3 plus "more". The
        // move is capped at the list size, and moreItems stores them last-first.
        for (int index = 0; index < Math.min(i + 1, list.size()); index++) {
            moreItems.add(list.get((list.size() - index) - 1));
        }
        if (!moreItems.isEmpty()) {
            Drawable moreIcon = DrawableHelper.getDrawable(this.context, R.drawable.pspdf__ic_more_horizontal);
            if (moreIcon == null) {
                return result;
            }
            // The group gets id pspdf__toolbar_more_items, sits at the end and holds the moved
            // items as its sub items. Its button uses the more icon with the icon size and padding
            // read in the constructor.
            ContextualToolbarMenuItem moreItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(R.id.pspdf__toolbar_more_items, ContextualToolbarMenuItem.Position.END, false, moreItems, ContextualToolbarMenuItem.RemoteActionCompatParcelizer(this.context, R.id.pspdf__document_editing_toolbar_item_more, moreIcon, uf.d(this.context, 2132017599), this.iconSize, this.iconPadding, ContextualToolbarMenuItem.Position.END, false));
            // Remaining items keep their original order and the "more" item is appended after
            // them; contains compares by equals.
            for (ContextualToolbarMenuItem item : list) {
                if (!moreItems.contains(item)) {
                    result.add(item);
                }
            }
            result.add(moreItem);
        } else {
            result.addAll(list);
        }
        return result;
    }

    @Override
    public List<ContextualToolbarMenuItem> collapseItems(List<ContextualToolbarMenuItem> list, int i) {
        // A list that exactly fills the slots skips straight to the single-item cleanup below.
        if (list.size() != i) {
            if (list.size() < i) {
                // With 3 items and 5 slots there are 2 free, so the first two flagged sub items
                // met, in order, are lifted out.
                int freeSlots = i - list.size();
                ArrayList result = new ArrayList(list.size());
                for (ContextualToolbarMenuItem item : list) {
                    List<ContextualToolbarMenuItem> subItems = item.MediaBrowserCompat$ItemReceiver;
                    // Items without sub items, and every group once the free slots are used up,
                    // are kept as they are.
                    if (subItems == null || freeSlots <= 0) {
                        result.add(item);
                    } else {
                        ArrayList remainingSubItems = new ArrayList(subItems.size());
                        for (ContextualToolbarMenuItem subItem : subItems) {
                            if (!subItem.IconCompatParcelizer || freeSlots <= 0) {
                                remainingSubItems.add(subItem);
                            } else {
                                result.add(subItem);
                                freeSlots--;
                            }
                        }
                        // A group whose sub items were all lifted out is dropped entirely.
                        if (!remainingSubItems.isEmpty()) {
                            ContextualToolbarMenuItem selectedSubItem = item.RemoteActionCompatParcelizer;
                            // The group's selected sub item is kept only if it is still among the
                            // remaining ones; otherwise the selection is cleared.
                            if (selectedSubItem != null && !remainingSubItems.contains(selectedSubItem)) {
                                selectedSubItem = null;
                            }
                            item.setSubMenuItems(remainingSubItems, selectedSubItem);
                            result.add(item);
                        }
                    }
                }
                list = result;
            } else {
                // 6 items in 4 slots passes 2 as the overflow count.
                list = collapseOverflow(list, list.size() - i);
            }
        }
        // Groups with a single sub item are replaced by that item.
        for (ContextualToolbarMenuItem item : list) {
            List<ContextualToolbarMenuItem> subItems = item.MediaBrowserCompat$ItemReceiver;
            if (subItems != null && subItems.size() == 1) {
                ContextualToolbarMenuItem singleItem = subItems.get(0);
                // The lifted item's selectable state is taken from its own read flag.
                singleItem.setSelectable(singleItem.read);
                // set does not change the list's structure, so the loop continues safely. When no
                // fitting was needed, this writes into the caller's own list.
                list.set(list.indexOf(item), singleItem);
            }
        }
        return list;
    }

    /**
     * Always false.
     */
    public boolean shouldCollapse() {
        return false;
    }
}
