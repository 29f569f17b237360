/*
 * Keeps a list of listeners and tells each of them when the items change, either all at once or
 * for one id, while holding a lock on that list. Subclasses supply load, and observe turns one
 * load result into an Observable that emits those items in order.
 */
package o;

import android.content.Context;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A basic implementation of {@link ChangeSource} that supports Listeners
 * and notifying them of changes.
 */
public abstract class ChangeNotifier implements ChangeSource {
  /**
   * getIds returns this constant, so callers get null rather than an empty set.
   */
  public static final Set<Integer> NO_IDS = null;
  public final List<Listener> listeners = new ArrayList<>();

  @Override
  public final Set<Integer> getIds() {
    return NO_IDS;
  }

  public final void notifyChanged() {
    // Code that adds or removes listeners while holding this same lock cannot interleave with a
    // notification pass.
    synchronized (listeners) {
      for (Listener listener : listeners) {
        listener.onDrawablesChanged(this);
      }
    }
  }

  public final void notifyChanged(int id) {
    synchronized (listeners) {
      for (Listener listener : listeners) {
        listener.onDrawablesChanged(this, id);
      }
    }
  }

  public static Observable<? extends LoadedItem> observe(
          ChangeNotifier provider, Context context, LoadRequest request, final int size) {
    // load runs here, when observe is called, and not when the Observable is subscribed; context
    // is not used.
    return Observable.fromIterable(provider.load(request, size));
  }

  /**
   * Loads the items for the given request and size.
   */
  public abstract List<? extends LoadedItem> load(LoadRequest request,
                                                               int size);

  public interface Listener {
    void onDrawablesChanged(ChangeNotifier notifier);

    void onDrawablesChanged(ChangeNotifier notifier, int id);
  }
}
