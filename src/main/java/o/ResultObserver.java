/*
 * Callbacks for an asynchronous result: subscription handle, value, error, completion.
 */
package o;

import io.reactivex.disposables.Disposable;

public interface ResultObserver<T> {
    void onSubscribe(Disposable d);

    void onSuccess(T t);

    void onError(Throwable e);

    void onComplete();
}
