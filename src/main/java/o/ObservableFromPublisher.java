package o;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * Wraps a {@link Publisher} instance into a {@link Observable} and relays the items
 * and termination events to the downstream {@link Observer}.
 * <p>
 * This source consumes the upstream eagerly and won't respect backpressure.
 *
 * @param <T> the value type of the sequence
 */
public final class ObservableFromPublisher<T> extends Observable<T> {

  private Publisher<? extends T> source;

  public ObservableFromPublisher(Publisher<? extends T> publisher) {
    this.source = publisher;
  }

  /**
   * Each subscriber gets its own adapter, so separate subscriptions share no state.
   */
  @Override
  public void subscribeActual(Observer<? super T> s) {
    source.subscribe(new SubscriberAdapter<T>(s));
  }

  /**
   * A {@link FlowableSubscriber} to {@link Observer} adapter class that relays events
   * into the downstream {@link Observer}.
   *
   * @param <T> the value type
   */
  static final class SubscriberAdapter<T> implements FlowableSubscriber<T>, Disposable {
    private Observer<? super T> downstream;

    private Subscription subscription;

    SubscriberAdapter(Observer<? super T> downstream) {
      this.downstream = downstream;
    }

    @Override
    public void onComplete() {
      downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
      downstream.onError(t);
    }

    @Override
    public void onNext(T value) {
      downstream.onNext(value);
    }

    /**
     * validate rejects a second onSubscribe. The downstream gets its disposable before the
     * unbounded request, so it is ready before the upstream emits anything.
     */
    @Override
    public void onSubscribe(Subscription s) {
      if (SubscriptionHelper.validate(subscription, s)) {
        subscription = s;
        downstream.onSubscribe(this);
        s.request(Long.MAX_VALUE);
      }
    }

    /**
     * The CANCELLED sentinel stored here is what isDisposed checks.
     */
    @Override
    public void dispose() {
      subscription.cancel();
      subscription = SubscriptionHelper.CANCELLED;
    }

    @Override
    public boolean isDisposed() {
      return subscription == SubscriptionHelper.CANCELLED;
    }
  }
}
