/*
 * Abstract holder of two int values that subclasses apply to a Target.
 */
package o;

public abstract class SeekBarPreference {
    public int primary;
    public int secondary;

    SeekBarPreference() {
        super();
    }

    public SeekBarPreference(int primary, int secondary) {
        super();
        this.primary = primary;
        this.secondary = secondary;
    }

    public abstract void apply(Target target);
}
