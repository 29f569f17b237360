/*
 * Forwards any click to the segment's listener as onQnAClicked, ignoring which view was clicked.
 */
package o;

import android.view.View;

public final class QnAClickListener implements View.OnClickListener {
    private SegmentHolder segment;

    public QnAClickListener(SegmentHolder segment) {
        this.segment = segment;
    }

    @Override
    public final void onClick(View view) {
        this.segment.listener.onQnAClicked();
    }
}
