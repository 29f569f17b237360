/*
 * Forwards any click to the segment's listener as onEditClicked, ignoring which view was clicked.
 */
package o;

import android.view.View;

public final class EditClickListener implements View.OnClickListener {
    private SegmentHolder segment;

    public EditClickListener(SegmentHolder segment) {
        this.segment = segment;
    }

    @Override
    public final void onClick(View view) {
        this.segment.listener.onEditClicked();
    }
}
