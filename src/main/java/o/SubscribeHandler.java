/*
 * A single callback, given a CompletableEmitter at subscription time, which may throw any
 * Exception.
 */
package o;

import androidx.annotation.NonNull;
import io.reactivex.CompletableEmitter;

public interface SubscribeHandler {
    void subscribe(@NonNull CompletableEmitter emitter) throws Exception;
}
