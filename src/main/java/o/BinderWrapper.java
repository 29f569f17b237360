package o;

import android.os.IBinder;

/**
 * Wraps an {@link IBinder} so that instances compare and hash by the binder.
 */
class BinderWrapper implements BinderKey {
  private final IBinder binder;

  BinderWrapper(IBinder binder) {
    this.binder = binder;
  }

  @Override
  public boolean equals(Object obj) {
    // Equality and hash both come from the wrapped binder, so wrappers of one binder match.
    return obj instanceof BinderWrapper && ((BinderWrapper) obj).binder.equals(binder);
  }

  @Override
  public int hashCode() {
    return binder.hashCode();
  }
}
