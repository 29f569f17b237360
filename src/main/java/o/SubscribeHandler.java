package o;

import androidx.annotation.NonNull;

/**
 * Receives the emitter that values are pushed through; checked exceptions may be thrown from it.
 */
public interface SubscribeHandler {
    void subscribe(@NonNull ValueEmitter emitter) throws Exception;
}
