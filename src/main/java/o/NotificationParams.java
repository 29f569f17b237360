package o;

import java.util.Map;

/**
 * Reads the parameters of an in-app notification. Its decodeString stands for a decoder that hides
 * the app's own strings (here, the in-app notification broadcast action): it decodes nothing, so
 * only the empty data the call sites hold comes back, as the empty string.
 */
public final class NotificationParams {
    private NotificationParams() {
    }

    /** The value under the key when it is a string, else null. */
    public static String stringOrNull(String key, Map<String, ?> params) {
        Object value = params.get(key);
        return value instanceof String ? (String) value : null;
    }

    public static String decodeString(int seed, char[] encoded) {
        if (encoded.length > 0) throw new UnsupportedOperationException("hidden string (" + seed + ") is not decoded");
        return "";
    }
}
