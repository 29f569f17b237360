/*
 * Observer that copies incoming values into a MediatorLiveData but skips a value equal to the one
 * it already holds, so observers are not notified twice for the same value.
 */
package o;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class DistinctValueObserver implements Observer {
  final MediatorLiveData result;

  private boolean first;

  public DistinctValueObserver(final MediatorLiveData result) {
    this.result = result;
    this.first = true;
  }

  @Override
  public final void onChanged(final Object second) {
    final Object version = this.result.getValue();
    // The first value is always set, even if it equals the current one. After that, a value is
    // skipped when both are null or when they are equal by equals.
    if (!this.first && ((version == null && second == null) || (version != null && version.equals(second)))) {
      return;
    }
    this.first = false;
    this.result.setValue(second);
  }
}
