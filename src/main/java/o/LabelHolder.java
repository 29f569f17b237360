/*
 * Abstract base class that holds a public, mutable label string.
 */
package o;

public abstract class LabelHolder {
    public String label;

    public static void applyLabel(LabelHolder labelHolder, LabelTarget target, LabelStyle style) {
        // empty body
    }
}
