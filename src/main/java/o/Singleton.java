package o;

/**
 * Holds one instance, created when Holder is first initialized, which the JVM does thread-safely.
 */
public final class Singleton {
    private Singleton() { }

    public static final class Holder {
        private static final Singleton INSTANCE = new Singleton();
        public static Singleton getInstance() {
            return INSTANCE;
        }
    }
}
