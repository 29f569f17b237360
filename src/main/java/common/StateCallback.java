package common;

/**
 * Callback of a ScrollOffsetState.
 */
public interface StateCallback {
}
