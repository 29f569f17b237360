package app;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a crash report carries besides the thread and the exception: keys describing the app.
 */
public final class CrashContext {
    private final Map<String, String> keys;

    public CrashContext(Map<String, String> keys) {
        this.keys = Collections.unmodifiableMap(new LinkedHashMap<>(keys));
    }

    public Map<String, String> getKeys() {
        return keys;
    }
}
