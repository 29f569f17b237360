/*
 * Handles clicks on items of a DayPickerView by mapping the clicked view to its layout position
 * and reporting that position to the picker's listener.
 */
package o;

import android.view.View;

import com.prirero.android.models.agenda.DayInfo;

import app.DayPickerView;

import java.util.List;

public final class DayClickListener implements View.OnClickListener {
    private List days;
    private DayPickerView owner;

    public DayClickListener(DayPickerView owner, List days) {
        this.owner = owner;
        this.days = days;
    }

    @Override
    public final void onClick(View view) {
        DayPickerView dayPicker = this.owner;
        List list = this.days;
        int childLayoutPosition = dayPicker.getChildLayoutPosition(view);
        // Clicks on the already selected day, or on a day whose DayInfo is disabled, are ignored.
        // The list is indexed by layout position, so it must line up with the items.
        if (childLayoutPosition != dayPicker.selectedPosition &&
                ((DayInfo) list.get(childLayoutPosition)).isEnabled()) {
            DayPickerView.OnDayPickedListener listener = dayPicker.listener;
            if (listener != null) {
                listener.onDayPicked(childLayoutPosition);
            }
        }
    }
}
