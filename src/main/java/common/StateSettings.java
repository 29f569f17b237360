package common;

/**
 * Settings of a ScrollOffsetState.
 */
public interface StateSettings {
}
