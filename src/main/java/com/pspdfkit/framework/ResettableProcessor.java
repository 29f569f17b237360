/*
 * Multicast event stream that can be subscribed to again after it terminates. When the current
 * serialized processor has completed or failed, getStream swaps in a new one, and emit pushes
 * values to whichever processor is current.
 */
package com.pspdfkit.framework;

import io.reactivex.processors.PublishProcessor;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;

public class ResettableProcessor<T> {
    private FlowableProcessor<T> processor = PublishProcessor.<T>create().toSerialized();

    public Flowable<T> getStream() {
        Flowable<T> onBackpressureBuffer;
        synchronized (this) {
            // A terminated processor is replaced so that new subscribers get a live stream.
            if (this.processor.hasComplete() || this.processor.hasThrowable()) {
                this.processor = PublishProcessor.<T>create().toSerialized();
            }
            // Subscribers see only values emitted after they subscribe, and slow subscribers are
            // buffered.
            onBackpressureBuffer = this.processor.onBackpressureBuffer();
        }
        return onBackpressureBuffer;
    }

    public void emit(T t) {
        this.processor.onNext(t);
    }
}
