/*
 * Forwards any click to the segment's listener as onSearchClicked, ignoring which view was
 * clicked.
 */
package o;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    private SegmentHolder segment;

    public SearchClickListener(SegmentHolder segment) {
        this.segment = segment;
    }

    @Override
    public final void onClick(View view) {
        this.segment.listener.onSearchClicked();
    }
}
