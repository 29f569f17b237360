/*
 * A keyed holder that starts with a fresh TimedEntry and whose equality and hash depend only on
 * its key.
 */
package o;

import java.util.Objects;

public class KeyedEntry extends KeyedHolder {
    public KeyedEntry(String key) {
        super(key);
        super.setEntry(new TimedEntry());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyedEntry)) {
            return false;
        }
        KeyedHolder other = (KeyedEntry)obj;
        return Objects.equals(key, other.key);
    }

    @Override
    public int hashCode() {
        // This matches equals, which compares keys only. A null key makes this throw.
        return key.hashCode();
    }
}
