/*
 * Exposes an enabled flag that callers can both read and set.
 */
package o;

public interface ToggleState {
    boolean isEnabled();

    void setEnabled(boolean enabled);
}
