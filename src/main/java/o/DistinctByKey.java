/*
 * Flowable operator that passes each upstream item downstream only the first time its key is met.
 * Keys are kept in a collection made fresh for each subscription. The operator supports both the
 * push path (onNext) and the fused pull path (poll). In both paths a duplicate item is dropped
 * and, where the source pushes, one more item is requested in its place. The collection is emptied
 * when the stream terminates or its queue is cleared.
 */
package o;

import io.reactivex.Flowable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscribers.BasicFuseableSubscriber;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Collection;
import java.util.concurrent.Callable;
import org.reactivestreams.Subscriber;

public final class DistinctByKey<T, K> extends Flowable<T> {
  protected final Flowable<T> source;
  private ThrowingFunction<? super T, K> keySelector;
  private Callable<? extends Collection<? super K>> collectionSupplier;

  public DistinctByKey(Flowable<T> source, ThrowingFunction<? super T, K> keySelector
      , Callable<? extends Collection<? super K>> callable) {
    this.source = source;
    this.keySelector = keySelector;
    collectionSupplier = callable;
  }

  @Override
  public final void subscribeActual(Subscriber<? super T> subscriber) {
    Collection collection;

    try {
      // The supplier is called once per subscriber, so subscribers never share a set of seen keys.
      // If it throws or returns null, the subscriber gets the error and the source is never
      // subscribed.
      collection = ((Collection) ObjectHelper.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources."));
    } catch (final Throwable e) {
      // Fatal errors are rethrown here instead of being passed to the subscriber.
      Exceptions.throwIfFatal(e);
      EmptySubscription.error(e, subscriber);
      return;
    }

    source.subscribe(new DistinctSubscriber(subscriber, keySelector, collection));
  }

  static final class DistinctSubscriber<T, K> extends BasicFuseableSubscriber<T, T> {
    private ThrowingFunction<? super T, K> keySelector;
    private Collection<? super K> seen;

    DistinctSubscriber(Subscriber<? super T> downstream, ThrowingFunction<? super T, K> keySelector
        , Collection<? super K> collection) {
      super(downstream);
      this.keySelector = keySelector;
      seen = collection;
    }

    @Override
    public final void onNext(T object) {
      if (done) {
        return;
      }

      if (sourceMode == 0) {
        boolean added;

        try {
          // A null key, or a throwing selector, ends the stream with an error through fail.
          Object key = ObjectHelper.requireNonNull(keySelector.apply(object), "The keySelector returned a null key");
          // Collection.add returns false for a key already held. With keys a, b, a, the third item
          // is dropped.
          added = seen.add((K) key);
        } catch (final Throwable e) {
          fail(e);
          return;
        }

        if (added) {
          downstream.onNext(object);
        } else {
          // A dropped item did not use up any downstream demand, so one more item is requested to
          // replace it.
          upstream.request(1L);
        }
      } else {
        // In fused mode the items wait in the queue, and this null call only signals the
        // downstream to drain them through poll.
        downstream.onNext(null);
      }
    }

    @Override
    public final void onError(Throwable e) {
      if (done) {
        // Once terminated, a late error goes to the global RxJava error handler and is not
        // delivered twice.
        RxJavaPlugins.onError(e);
        return;
      }

      done = true;
      seen.clear();
      downstream.onError(e);
    }

    @Override
    public final void onComplete() {
      if (!done) {
        done = true;
        seen.clear();
        downstream.onComplete();
      }
    }

    @Override
    public final int requestFusion(int mode) {
      return transitiveBoundaryFusion(mode);
    }

    @Override
    public final T poll() throws Exception {
      do {
        Object object = qs.poll();
        // A null from the queue means it is empty and is passed on as is. Otherwise the item is
        // returned only if its key is new.
        if (object == null || seen.add((K) ObjectHelper.requireNonNull(keySelector.apply((T) object), "The keySelector returned a null key"))) {
          return (T) object;
        }

        // Only in async fusion is the upstream pushing, so only then does a dropped item need a
        // replacement request.
        if (sourceMode == 2) {
          upstream.request(1L);
        }
      } while (true);
    }

    @Override
    public final void clear() {
      // Emptying the keys together with the queue lets a cleared subscriber start over with no
      // keys seen.
      seen.clear();
      super.clear();
    }
  }
}
