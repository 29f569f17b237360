/*
 * Single callback with no arguments, to be called when a delay finishes.
 */
package o;

public interface DelayFinishedListener {

    void onDelayFinished();
}
