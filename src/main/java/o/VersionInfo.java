package o;

/**
 * Version info handed to a VersionCallback.
 */
public class VersionInfo {
}
