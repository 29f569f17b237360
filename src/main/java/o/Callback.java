/*
 * Generic result listener where subclasses must handle a result and handling cancellation is
 * optional.
 */
package o;

public abstract class Callback<S>
{
    public abstract void onResult(final S result);
    
    public void onCancel() {
    }
}
