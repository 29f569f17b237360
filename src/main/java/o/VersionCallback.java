/*
 * Single-method callback that receives a VersionInfo through onVersion.
 */
package o;

public interface VersionCallback {
    void onVersion(VersionInfo versionInfo);
}
