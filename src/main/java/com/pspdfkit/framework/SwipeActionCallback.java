/*
 * Item-touch callback for a bookmark list. It enables dragging and left swiping only while
 * swipeEnabled is set, and it paints a coloured background with an icon behind a bookmark row as
 * the row slides left. Moves and swipes are passed to the listener, which must be a
 * BookmarkAdapter: it reorders the items on a drag and removes the item on a swipe.
 * setSwipeBackground must be called first for anything to be painted behind the row.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import lib.ItemTouchSupport;

public class SwipeActionCallback extends ItemTouchSupport.Callback {
  private final SwipeListener listener;
  private Drawable icon;
  private Paint backgroundPaint;
  /**
   * One flag controls swiping, long-press dragging and the movement flags together; it is false
   * until setSwipeEnabled(true).
   */
  private boolean swipeEnabled = false;
  private int swipeState = 0;

  public interface SwipeListener {}

  public SwipeActionCallback(final SwipeListener listener) {
    this.listener = listener;
  }

  public void setSwipeBackground(final int color, final Drawable icon) {
    this.icon = icon;
    backgroundPaint = new Paint();
    backgroundPaint.setColor(color);
    backgroundPaint.setStyle(Paint.Style.FILL);
  }

  @Override
  public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
    if (swipeEnabled) {
      // Drag up and down, swipe to the left.
      return ItemTouchSupport.Callback.makeMovementFlags(3, 4);
    } else {
      return ItemTouchSupport.Callback.makeMovementFlags(0, 0);
    }
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return swipeEnabled;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    // Long-press dragging follows the same flag, so turning swipes off also disables reordering.
    return swipeEnabled;
  }

  @Override
  public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX,
                          final float dY, final int actionState, final boolean isCurrentlyActive) {
    // Records the latest action state so getSwipeState can report it; this stays 0 until the first
    // draw.
    swipeState = actionState;

    // Only a leftward offset (negative dX) on a bookmark row gets the background, which matches
    // the left-only swipe flag.
    if (dX < 0 && viewHolder instanceof BookmarkAdapter.BookmarkViewHolder) {
      final BookmarkAdapter.BookmarkViewHolder bookmarkViewHolder = (BookmarkAdapter.BookmarkViewHolder) viewHolder;
      if (backgroundPaint != null) {
        c.drawRect(bookmarkViewHolder.itemView.getLeft(), bookmarkViewHolder.itemView.getTop(),
            bookmarkViewHolder.itemView.getRight(), bookmarkViewHolder.itemView.getBottom(), backgroundPaint);
      }

      if (icon != null) {
        final int itemTop = bookmarkViewHolder.itemView.getTop();
        final int itemMiddle = itemTop + bookmarkViewHolder.itemView.getHeight() / 2;
        final int margin = ViewUtils.dpToPx(recyclerView.getContext(), 8);
        // Icon bounds: right-aligned with an 8dp margin and centred vertically. For example, with
        // a row top of 100, height 60, right edge 400, a 24x24 icon and an 8px margin, the bounds
        // are left 368, top 118, right 392, bottom 142.
        icon.setBounds(bookmarkViewHolder.itemView.getRight() - icon.getIntrinsicWidth() - margin, itemMiddle - icon.getIntrinsicHeight() / 2,
            bookmarkViewHolder.itemView.getRight() - margin, itemMiddle + icon.getIntrinsicHeight() / 2);
        icon.draw(c);
      }
    }

    // The superclass call is made after the background is painted, so the row it moves by dX is
    // drawn over the background.
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }

  /**
   * Casts the listener to BookmarkAdapter; any other SwipeListener throws ClassCastException here.
   * Returning true accepts every move.
   */
  @Override
  public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source,
                        final RecyclerView.ViewHolder target) {
    ((BookmarkAdapter) listener).moveItem(source.getAdapterPosition(), target.getAdapterPosition());

    return true;
  }

  /**
   * Removes the swiped item by its adapter position, using the same cast to BookmarkAdapter as
   * onMove.
   */
  @Override
  public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
    ((BookmarkAdapter) listener).removeItem(viewHolder.getAdapterPosition());
  }

  public void setSwipeEnabled(final boolean enabled) {
    this.swipeEnabled = enabled;
  }

  public int getSwipeState() {
    return swipeState;
  }
}
