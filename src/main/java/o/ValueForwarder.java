/*
 * Implements a map transformation for LiveData: each source value is mapped and stored in the
 * result.
 */
package o;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class ValueForwarder implements Observer {
  final MediatorLiveData result;

  final Function mapper;

  public ValueForwarder(final MediatorLiveData result, final Function mapper) {
    this.result = result;
    this.mapper = mapper;
  }

  @Override
  public final void onChanged(final Object o) {
    // Each change is mapped and set, even when the mapped value equals the current one. Observers
    // of the result are notified every time.
    this.result.setValue(this.mapper.apply(o));
  }
}
