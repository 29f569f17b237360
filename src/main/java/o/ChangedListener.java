/*
 * Calls RefreshableScreen.refresh on its stored screen whenever the observed value changes,
 * ignoring the value itself.
 */
package o;

import androidx.lifecycle.Observer;

public final class ChangedListener implements Observer {

  private final RefreshableScreen target;

  public ChangedListener(RefreshableScreen target) {
    this.target = target;
  }

  @Override
  public final void onChanged(Object obj) {
    RefreshableScreen.refresh(
        target
    );
  }

}
