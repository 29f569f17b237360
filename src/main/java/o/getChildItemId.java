package o;

/**
 * BaselineUpdater calls write before it updates its holder. No file says what more it does, so
 * it does nothing else.
 */
final class getChildItemId {
    private getChildItemId() {
    }

    static void write() {
    }
}
