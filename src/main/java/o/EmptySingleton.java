/*
 * Holds no state or behavior. Its single instance is built when Holder is initialized and is
 * returned by Holder.getInstance.
 */
package o;

public  final class EmptySingleton {

    // Holds the lazily created single instance
    public static final class Holder {
        private static final EmptySingleton INSTANCE = new EmptySingleton();
        public static EmptySingleton getInstance() {
            return INSTANCE;
        }
    }

    private EmptySingleton() {
    }


}
