package o;

/**
 * Holds an entry under a key (KeyedEntry).
 */
public class KeyedHolder {
    final String key;
    private BaseEntry entry;

    public KeyedHolder(String key) {
        this.key = key;
    }

    public void setEntry(BaseEntry entry) {
        this.entry = entry;
    }
}
