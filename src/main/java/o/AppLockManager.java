/*
 * Reads an optional reset code from the "appLockPreferences" store and hands out one shared
 * instance through a nested holder class.
 */
package o;

public final class AppLockManager {
    AppLockManager(byte b) {
        this();
    }

    private AppLockManager() {
    }

    public static AppCode resetAppCode() {
        String string = ServiceLocator.preferences("appLockPreferences").getString("resetAppCode", "");
        // The empty-string default stands for no stored code, so null is returned in that case.
        if (!string.isEmpty()) {
            return new AppCode(string);
        }
        return null;
    }
    public static final class Holder {
        private static final AppLockManager INSTANCE = new AppLockManager((byte)0);
        public static AppLockManager getInstance() {
            return INSTANCE;
        }
    }
}
