package com.pspdfkit.framework;

import io.reactivex.processors.PublishProcessor;

import shared.EventStream;
import shared.SerializedProcessor;

public class ResettableProcessor<T> {
    /**
     * Serialized, so `emit` may be called from several threads.
     */
    private SerializedProcessor<T> processor = PublishProcessor.<T>create().toSerialized();

    public EventStream<T> getStream() {
        EventStream<T> onBackpressureBuffer;
        synchronized (this) {
            // A terminated processor is replaced so that new subscribers get a live stream.
            if (this.processor.hasComplete() || this.processor.hasThrowable()) {
                this.processor = PublishProcessor.<T>create().toSerialized();
            }
            onBackpressureBuffer = this.processor.onBackpressureBuffer();
        }
        return onBackpressureBuffer;
    }

    /**
     * Not synchronized with `getStream`. Items emitted while nobody is subscribed are lost.
     */
    public void emit(T t) {
        this.processor.onNext(t);
    }
}
