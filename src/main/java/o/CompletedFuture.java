/*
 * Implements ListenableFuture for results that are already settled, so the subclasses here report
 * done and not cancelled, and cancel returns false. They differ only in get: SucceededFuture
 * returns its stored value, FailedFuture wraps its stored throwable in an ExecutionException, and
 * ScheduledFailedFuture adds the ScheduledFuture methods with a zero delay. Because nothing is
 * pending, a listener is handed to its executor at once rather than queued for later.
 */
package o;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.Objects;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

abstract class CompletedFuture<V> implements ListenableFuture<V> {

  @Override
  public final void addListener(final Runnable listener, final Executor exec) {
    Objects.requireNonNull(listener);
    Objects.requireNonNull(exec);
    // A RuntimeException from the executor, such as a rejected task, is swallowed, so addListener
    // throws only for null arguments.
    try {
      exec.execute(listener);
    } catch (RuntimeException e) {
    }
  }

  @Override
  public V get(final long timeout, final TimeUnit unit) throws ExecutionException {
    Objects.requireNonNull(unit);
    // The result is already settled, so the timeout is ignored after its null check and get()
    // answers at once.
    return get();
  }

  @Override
  public boolean cancel(final boolean mayInterruptIfRunning) {
    return false;
  }

    @Override
    public abstract V get() throws ExecutionException;

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public boolean isDone() {
    return true;
  }

  public static <V> ListenableFuture<V> nullFuture() {
    // Returns one shared instance holding null; the unchecked cast is harmless because get only
    // ever yields null, which fits any V.
    return (ListenableFuture<V>) SucceededFuture.NULL_FUTURE;
  }

  static class FailedFuture<V> extends CompletedFuture<V> {
    private final Throwable exception;

    FailedFuture(final Throwable exception) {
      this.exception = exception;
    }

    @Override
    public V get() throws ExecutionException {
      throw new ExecutionException(this.exception);
    }

    @Override
    public String toString() {
      return new StringBuilder().append(super.toString()).append("[status=FAILURE, cause=[").append(this.exception).append("]]")
          .toString();
    }
  }

  static final class SucceededFuture<V> extends CompletedFuture<V> {
    static final CompletedFuture<Object> NULL_FUTURE = new SucceededFuture<Object>(null);
    private final V value;

    SucceededFuture(final V value) {
      this.value = value;
    }

    @Override
    public final V get() {
      return this.value;
    }

    @Override
    public final String toString() {
      return new StringBuilder().append(super.toString()).append("[status=SUCCESS, result=[").append(this.value).append("]]").toString();
    }
  }

  static final class ScheduledFailedFuture<V> extends CompletedFuture.FailedFuture<V> implements ScheduledFuture<V> {
    ScheduledFailedFuture(final Throwable e) {
      super(e);
    }

    @Override
    public final int compareTo(final Delayed o) {
      // Sorts before any other Delayed, in keeping with a delay that is already zero.
      return -1;
    }

    @Override
    public final long getDelay(final TimeUnit unit) {
      // No delay remains whatever unit is asked for, since the outcome is already fixed.
      return 0;
    }
  }
}
