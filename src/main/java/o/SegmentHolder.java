package o;

import android.widget.ImageView;

/**
 * Holds the toolbar button views and the listener that the click listeners forward to.
 */
public class SegmentHolder implements ToolbarSegment {
    public ImageView editView;
    public ImageView gridView;
    ToolbarSegment.Listener listener;
    public ImageView qnaView;
    public ImageView searchView;
    public ImageView shareView;

    public SegmentHolder(ToolbarSegment.Listener listener) {
        this.listener = listener;
    }
}
