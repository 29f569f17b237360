package o;

import android.util.Log;

/**
 * Warnings of ViewPathMatcher when a path is deeper than its depth stack.
 */
final class PathMatchLog {
    private static final String TAG = "ViewPathMatcher";

    private PathMatchLog() {
    }

    static void warnPathTooDeep() {
        Log.w(TAG, "Path is too deep to match, giving up");
    }

    static void warnChildPathTooDeep() {
        Log.w(TAG, "Path is too deep to match its children, giving up");
    }
}
