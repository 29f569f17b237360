/*
 * Provides shared behavior for popup menus. It sends list item clicks back to the menu model's
 * item action, and its static helpers measure list content width and check for visible icons.
 * Subclasses supply anchoring, offsets, gravity, title and icon display through the abstract
 * setters. Item expansion, collapse, header count and initialization are fixed as final no-ops
 * that return false or zero.
 */
package ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class AbstractMenuPopup implements MenuController, ShowablePopup, AdapterView.OnItemClickListener {
   Rect tempRect;

   AbstractMenuPopup() {
   }

   public abstract void setGravity(int value);

   public abstract void addMenu(MenuModel menu);

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ListAdapter adapter = (ListAdapter)parent.getAdapter();
      MenuListAdapter menuAdapter;
      // When headers or footers are added, the list wraps the menu adapter in a
      // HeaderViewListAdapter, so it is unwrapped here to reach the owning menu.
      if (adapter instanceof HeaderViewListAdapter) {
         menuAdapter = (MenuListAdapter)((HeaderViewListAdapter)adapter).getWrappedAdapter();
      } else {
         menuAdapter = (MenuListAdapter)adapter;
      }

      // The item is read from the outer adapter because the click position includes header rows.
      // The flag is 0 when closesOnSelection is true and 4 otherwise.
      menuAdapter.menu.performItemAction((MenuItem)adapter.getItem(position), this, this.closesOnSelection() ? 0 : 4);
   }

   /**
    * Overriding this to return false changes the flag passed for every item click.
    */
   protected boolean closesOnSelection() {
      return true;
   }

   // Returns the widest measured item width, capped at maxWidth.
   protected static int measureContentWidth(ListAdapter adapter, ViewGroup parent, Context context, int maxWidth) {
      // Mode 0 is UNSPECIFIED, so each item reports its natural size with no constraint.
      int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      int count = adapter.getCount();
      View itemView = null;
      int maxMeasuredWidth = 0;
      int itemType = 0;

      for (int i = 0; i < count; i++) {
         int positionType = adapter.getItemViewType(i);
         // A view is only recycled between items of the same view type, so a change of type drops
         // it and getView builds a new one.
         if (positionType != itemType) {
            itemView = null;
            itemType = positionType;
         }

         // Gives getView a parent for inflation when the caller passes none; it is created once
         // and reused for later items.
         if (parent == null) {
            parent = new FrameLayout(context);
         }

         itemView = adapter.getView(i, itemView, parent);
         itemView.measure(widthMeasureSpec, heightMeasureSpec);
         int measuredWidth = itemView.getMeasuredWidth();
         // Stops early: with maxWidth 300 and items 120 then 310 wide, it returns 300 without
         // measuring the rest.
         if (measuredWidth >= maxWidth) {
            return maxWidth;
         }

         if (measuredWidth > maxMeasuredWidth) {
            maxMeasuredWidth = measuredWidth;
         }
      }

      return maxMeasuredWidth;
   }

   public abstract void setAnchorView(View anchor);

   public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

   public abstract void setForceShowIcon(boolean forceShow);

   @Override
   public final boolean expandItem(MenuEntry item) {
      return false;
   }

   /**
    * Hidden items' icons are ignored, and an empty menu gives false.
    */
   protected static boolean hasVisibleIcon(MenuModel menu) {
      int size = menu.size();
      boolean found = false;

      for (int i = 0; i < size; i++) {
         MenuItem item = menu.getItem(i);
         if (item.isVisible() && item.getIcon() != null) {
            found = true;
            break;
         }
      }

      return found;
   }

   public abstract void setHorizontalOffset(int offset);

   @Override
   public final int getHeaderViewCount() {
      return 0;
   }

   @Override
   public final void initialize(Context context, MenuModel menu) {
   }

   public abstract void setVerticalOffset(int offset);

   public abstract void setShowTitle(boolean showTitle);

   @Override
   public final boolean collapseItem(MenuEntry item) {
      return false;
   }
}
