/*
 * Relays a compound button's checked-state changes to CheckableOptionView's static handler,
 * together with the option view captured at construction, so each listener serves exactly one
 * option view.
 */
package o;

import android.widget.CompoundButton;

/**
 * Forwards checked changes to CheckableOptionView. The button argument is ignored.
 */
public final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private CheckableOptionView optionView;

    public OptionCheckedListener(CheckableOptionView optionView) {
        this.optionView = optionView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        CheckableOptionView.handleCheckedChanged(optionView, checked);
    }
}
