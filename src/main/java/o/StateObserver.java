/*
 * Extends LoadStateListener and adds a Callback that receives a boolean state change.
 */
package o;

public interface StateObserver extends LoadStateListener {

    public interface Callback {
        void onStateChanged(boolean state);
    }
}
