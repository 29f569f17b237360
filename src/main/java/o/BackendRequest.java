package o;

import com.google.android.datatransport.runtime.EventInternal;

/**
 * Abstract value type holding events and raw extras, built through Builder.
 */
public abstract class BackendRequest {
    public abstract Iterable<EventInternal> getEvents();

    public abstract byte[] getExtras();

    public abstract static class Builder {
        public abstract Builder setEvents(Iterable<EventInternal> events);

        public abstract Builder setExtras(byte[] extras);

        public abstract BackendRequest build();
    }
}
