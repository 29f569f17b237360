/*
 * Abstract contract giving a state's settings, a long duration and a callback.
 */
package common;

public abstract class ScrollOffsetState {

    public abstract StateSettings getSettings();

    public abstract long getDuration();

    public abstract StateCallback getCallback();
}
