package o;

import android.util.Log;

/**
 * Reports the use of a key that a store never declared; the store itself stays unchanged.
 */
final class Diagnostics {
    private Diagnostics() {
    }

    static void reportUnknownKey() {
        Log.w("Diagnostics", "Unknown key");
    }
}
