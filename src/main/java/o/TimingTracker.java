/*
 * Process-wide stopwatch keyed by string. markStart records the elapsed-realtime clock once per
 * identifier, and elapsedSince consumes that entry, so each start is measured only once.
 */
package o;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Tracks the time between markStart and elapsedSince method calls.
 */
public final class TimingTracker {

    private static HashMap<String, Long> startTimes = new HashMap<String, Long>();

    public static void markStart(String identifier) {
        if (identifier == null || identifier.isEmpty()) {
            return;
        }

        // A repeated markStart before elapsedSince keeps the first recorded time.
        if (!startTimes.containsKey(identifier)) {
            long startTime = SystemClock.elapsedRealtime();
            startTimes.put(identifier, startTime);
        }
    }

    public static long elapsedSince(String identifier) {
        if (startTimes.containsKey(identifier)) {
            long time = SystemClock.elapsedRealtime();
            // Removing the entry means a second call for the same identifier returns -1.
            long startTime = startTimes.remove(identifier);
            // Equal readings give 0.
            if (time > startTime) {
                return time - startTime;
            } else {
                return 0;
            }
        } else {
            // An identifier that was never started, or was already consumed, gives -1.
            return -1;
        }
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, so for example 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }
}
