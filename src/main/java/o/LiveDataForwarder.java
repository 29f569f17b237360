/*
 * Implements a switch-map for LiveData. Each upstream value is mapped to a LiveData, which becomes
 * the one source feeding the result. Whichever source was fed in before is removed, so only the
 * newest source's values reach the result.
 */
package o;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class LiveDataForwarder implements Observer {
  final Function switchMapFunction;

  final MediatorLiveData result;

  private LiveData currentSource;

  public LiveDataForwarder(final Function switchMapFunction, final MediatorLiveData result) {
    this.switchMapFunction = switchMapFunction;
    this.result = result;
  }

  @Override
  public final void onChanged(final Object o) {
    final LiveData liveData = (LiveData) this.switchMapFunction.apply(o);
    final LiveData currentSource = this.currentSource;
    // Mapping to the same LiveData keeps the existing subscription, so it is not removed and added
    // again.
    if (currentSource == liveData) {
      return;
    }

    if (currentSource != null) {
      // Removing the old source stops its later values from overwriting the result.
      this.result.removeSource(currentSource);
    }

    this.currentSource = liveData;
    // A null mapping leaves the result with no source, and it keeps its last value.
    if (liveData != null) {
      this.result.addSource(liveData, new Observer() {
        @Override
        public final void onChanged(final Object o) {
          LiveDataForwarder.this.result.setValue(o);
        }
      });
    }
  }
}
