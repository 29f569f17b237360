/*
 * Forwards each checked-state change of a compound button, with the new checked value, to
 * ToggleHost for the ToggleItem it was built with.
 */
package o;

import android.widget.CompoundButton;

public final class ToggleItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private ToggleItem owner;

    public ToggleItemCheckedListener(ToggleItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ToggleHost.access$6200(this.owner, isChecked);
    }
}
