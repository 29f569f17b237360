/*
 * Forwards every checked-state change, with its new state, to a static BaseToggleController helper
 * for the owner given at construction; buttonView is ignored.
 */
package o;

import android.widget.CompoundButton;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

  private ToggleController owner;

  public ToggleListener(ToggleController owner) {
    this.owner = owner;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    BaseToggleController.access$6100(owner, isChecked);
  }
}
