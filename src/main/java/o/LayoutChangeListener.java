package o;

import android.graphics.PointF;
import android.view.View;

/**
 * Forwards each layout change, with the values captured at construction, to
 * PopupToolbarController.updatePopupPosition. The flags array is held by reference, so writes to it are
 * seen by its creator.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    private PopupToolbarController target;
    private PointF anchor;
    private int mode;
    private int firstIndex;
    private int secondIndex;
    private boolean[] flags;

    public LayoutChangeListener(PopupToolbarController target, PointF anchor, int mode, int firstIndex, int secondIndex, boolean[] flags) {
        this.target = target;
        this.anchor = anchor;
        this.mode = mode;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.flags = flags;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PopupToolbarController.updatePopupPosition(this.target, this.anchor, this.mode, this.firstIndex, this.secondIndex, this.flags, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
