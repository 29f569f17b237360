/*
 * Holds one page thumbnail in a grid and turns taps, long presses and drag changes into calls on
 * an optional grid listener and a ThumbnailCallbacks controller. A tap on a selected item toggles
 * its selection through the controller. A tap or long press on an unselected item reports the
 * adapter position to the listener instead. startDragging and stopDragging raise and lower the
 * item's elevation by the same amount and set the controller's dragging flag to match, so each
 * start needs one matching stop to bring the elevation back.
 */
package com.pspdfkit.framework.views.document.editor;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import o.findDeserializationType;
import o.performViewCreated;

public class PageThumbnailViewHolder extends performViewCreated implements View.OnClickListener, View.OnLongClickListener {
    private final ThumbnailCallbacks dragController;
    /**
     * May be null, and every use checks it first; the controller is called without a check.
     */
    private final ThumbnailGridRecyclerView.ThumbnailGridListener listener;
    public Bitmap thumbnail;
    public findDeserializationType thumbnailRequest;
    /**
     * Mirrors what the thumbnail view shows as selected; in this class only setSelectedState
     * assigns it.
     */
    private boolean selected = false;

    public PageThumbnailViewHolder(View view, ThumbnailGridRecyclerView.ThumbnailGridListener thumbnailGridListener, ThumbnailCallbacks thumbnailCallbacks) {
        super(view);
        this.listener = thumbnailGridListener;
        this.dragController = thumbnailCallbacks;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // When the item is selected, a tap changes selection rather than reporting a page click,
        // and the listener hears only that the selection changed.
        if (this.selected) {
            this.dragController.toggleSelection(this);
            ThumbnailGridRecyclerView.ThumbnailGridListener thumbnailGridListener = this.listener;
            if (thumbnailGridListener != null) {
                thumbnailGridListener.onPageSelectionStateChanged();
                return;
            }
            return;
        }
        ThumbnailGridRecyclerView.ThumbnailGridListener thumbnailGridListener2 = this.listener;
        if (thumbnailGridListener2 != null) {
            thumbnailGridListener2.onPageClick(getAdapterPosition());
        }
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        // On a selected item a long press reaches no listener, but it still returns true, so the
        // event is always consumed.
        if (!this.selected) {
            ThumbnailGridRecyclerView.ThumbnailGridListener thumbnailGridListener = this.listener;
            if (thumbnailGridListener != null) {
                thumbnailGridListener.onPageLongClick(getAdapterPosition());
            }
        }
        return true;
    }

    @Override
    public void onViewHolderBindDirty() {
        this.dragController.rebindThumbnail(this);
    }

    public void setSelectedState(boolean isSelected) {
        // The thumbnail view is touched only when the state really changes, so repeated calls with
        // the same value do nothing visible.
        boolean changed = this.selected != isSelected;
        this.selected = isSelected;
        if (changed) {
            getThumbnailView().setThumbnailSelected(this.selected);
        }
    }

    public void startDragging() {
        // View.setElevation exists only from API 21 on; older devices still get the view callbacks
        // and the dragging flag.
        if (Build.VERSION.SDK_INT >= 21) {
            // The code adds to the current elevation rather than setting a fixed value, so the
            // matching subtraction in stopDragging restores it. For example, 2 becomes 8 while
            // dragging and then 2 again.
            this.itemView.setElevation(this.itemView.getElevation() + 6.0f);
        }
        getThumbnailView().onDragStarted();
        ThumbnailGridRecyclerView.ThumbnailGridListener thumbnailGridListener = this.listener;
        if (thumbnailGridListener != null) {
            thumbnailGridListener.onStartDraggingPages();
        }
        this.dragController.setDragging(true);
    }

    public void stopDragging() {
        if (Build.VERSION.SDK_INT >= 21) {
            this.itemView.setElevation(this.itemView.getElevation() - 6.0f);
        }
        getThumbnailView().onDragStopped();
        ThumbnailGridRecyclerView.ThumbnailGridListener thumbnailGridListener = this.listener;
        if (thumbnailGridListener != null) {
            thumbnailGridListener.onStopDraggingPages();
        }
        this.dragController.setDragging(false);
    }

    public ThumbnailItemView getThumbnailView() {
        // The holder must be built around a ThumbnailItemView; any other item view makes this cast
        // throw ClassCastException.
        return (ThumbnailItemView) this.itemView;
    }
}
