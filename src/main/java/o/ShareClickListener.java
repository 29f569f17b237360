/*
 * Forwards any click to the segment's listener as onShareClicked, ignoring which view was clicked.
 */
package o;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {
    private SegmentHolder segment;

    public ShareClickListener(SegmentHolder segment) {
        this.segment = segment;
    }

    @Override
    public final void onClick(View view) {
        this.segment.listener.onShareClicked();
    }
}
