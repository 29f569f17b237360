/*
 * Holds an immutable event with an optional integer code, a required payload and a required
 * priority, exposed through BaseEvent's getters. Equality and hashing compare all three fields
 * against any BaseEvent, so an Event can equal another BaseEvent implementation that returns equal
 * values.
 */
package o;

import java.util.Objects;

public final class Event<T> extends BaseEvent<T> {
    private final Integer code;
    private final T payload;
    private final com.google.android.datatransport.Priority priority;

    /**
     * The code may be null; a null payload or priority throws NullPointerException with the given
     * message.
     */
    public Event(Integer num, T t, com.google.android.datatransport.Priority priority) {
        this.code = num;
        Objects.requireNonNull(t, "Null payload");
        this.payload = t;
        Objects.requireNonNull(priority, "Null priority");
        this.priority = priority;
    }

    @Override // o.BaseEvent
    public final Integer getCode() {
        return this.code;
    }

    @Override // o.BaseEvent
    public final T getPayload() {
        return this.payload;
    }

    @Override // o.BaseEvent
    public final com.google.android.datatransport.Priority getPriority() {
        return this.priority;
    }

    @Override
    public final String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BaseEvent)) {
            return false;
        }
        BaseEvent baseEvent = (BaseEvent) obj;
        Integer num = this.code;
        // A null code matches only a null code; payload and priority are never null here, so
        // equals is called on them directly.
        return (num == null ? baseEvent.getCode() == null : num.equals(baseEvent.getCode())) && this.payload.equals(baseEvent.getPayload()) && this.priority.equals(baseEvent.getPriority());
    }

    @Override
    public final int hashCode() {
        Integer num = this.code;
        // Folds the fields together by XOR and multiplying by 1000003, with a null code counting
        // as 0; int overflow simply wraps.
        return (((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }
}
