package o;

public abstract class ItemProperties {
    public abstract long timestamp();

    public abstract String read();

    public abstract long write();

    /**
     * Builder whose build() returns the built ItemProperties; read is overloaded by argument type.
     */
    public static abstract class Builder {
        public abstract Builder timestamp(long l);

        public abstract Builder read(long l);

        public abstract Builder read(String str);

        public abstract ItemProperties build();
    }
}
