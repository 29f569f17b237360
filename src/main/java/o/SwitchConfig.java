package o;

/**
 * Abstract value type holding switches and a raw payload, built through Builder.
 */
public abstract class SwitchConfig {
    public abstract Iterable<SwitchEntry> getSwitches();

    public abstract byte[] getPayload();

    public abstract static class Builder {
        public abstract Builder setSwitches(Iterable<SwitchEntry> preference);

        public abstract Builder setPayload(byte[] value);

        public abstract SwitchConfig build();
    }
}
