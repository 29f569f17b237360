/*
 * Forwards any click to the segment's listener as onGridClicked, ignoring which view was clicked.
 */
package o;

import android.view.View;

public final class GridClickListener implements View.OnClickListener {
    private SegmentHolder segment;

    public GridClickListener(SegmentHolder segment) {
        this.segment = segment;
    }

    @Override
    public final void onClick(View view) {
        this.segment.listener.onGridClicked();
    }
}
