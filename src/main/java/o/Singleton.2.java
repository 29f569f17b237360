package o;

public final class Singleton {

    private Singleton() {}

    public static final class Holder {

        /**
         * Created when Holder is first initialized. JVM class initialization ensures a single
         * instance across threads.
         */
        private static final Singleton INSTANCE = new Singleton();

        public static Singleton getInstance() {
            return INSTANCE;
        }

    }

}
