package o;

/**
 * The log tag of the click listeners that run event strings.
 */
final class LogTags {
    static final String TAG = "PrireRo";

    private LogTags() {
    }
}
