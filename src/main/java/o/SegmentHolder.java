/*
 * Holds the toolbar's image buttons and the listener that the click listener classes call through
 * segment.listener; the buttons are public and stay null until assigned.
 */
package o;

import android.widget.ImageView;

import common.ToolbarActions;

public class SegmentHolder implements ToolbarActions {
    public ImageView annotateButton;
    public ImageView gridButton;
    ToolbarActions.Listener listener;
    public ImageView qaButton;
    public ImageView searchButton;
    public ImageView shareButton;

    public SegmentHolder(ToolbarActions.Listener listener) {
        this.listener = listener;
    }
}
