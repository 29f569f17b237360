package o;

/**
 * BaselineUpdater calls beforeUpdate before it updates its holder. No file says what more it does, so
 * it does nothing else.
 */
final class UpdateHook {
    private UpdateHook() {
    }

    static void beforeUpdate() {
    }
}
