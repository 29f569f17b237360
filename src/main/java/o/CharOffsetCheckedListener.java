package o;

import android.widget.CompoundButton;

/**
 * Forwards checked changes to CheckableOptionView. The button argument is ignored.
 */
public final class CharOffsetCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private CheckableOptionView offset;

    public CharOffsetCheckedListener(CheckableOptionView offset) {
        this.offset = offset;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        CheckableOptionView.handleCheckedChanged(offset, checked);
    }
}
