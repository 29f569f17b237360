/*
 * A SeparatorsBase that adds a mutable enabled flag, false until set.
 */
package o;

public final class Separators extends SeparatorsBase {
    public boolean enabled;

    public Separators() {
        super();
    }
}
