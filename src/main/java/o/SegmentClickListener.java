package o;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import widget.SegmentedControl;

/**
 * Click listener of a toolbar segment (ToolbarHelper): selects the segment in its control, then runs
 * the segment's tap events.
 */
final class SegmentClickListener implements View.OnClickListener {
    private final SegmentedControl.Segment segment;
    private final EventClickListener events;

    SegmentClickListener(SegmentedControl.Segment segment, List<String> events, Fragment fragment) {
        this.segment = segment;
        this.events = new EventClickListener(events, fragment);
    }

    @Override
    public final void onClick(View view) {
        ((SegmentedControl) segment.getParent()).select(segment);
        events.onClick(view);
    }
}
