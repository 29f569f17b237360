package o;

import com.google.android.datatransport.runtime.EventInternal;

/**
 * Abstract value type holding switches and a raw payload, built through Builder.
 */
public abstract class SwitchConfig {
    public abstract Iterable<EventInternal> getSwitches();

    public abstract byte[] getPayload();

    public abstract static class Builder {
        public abstract Builder setSwitches(Iterable<EventInternal> preference);

        public abstract Builder setPayload(byte[] value);

        public abstract SwitchConfig build();
    }
}
