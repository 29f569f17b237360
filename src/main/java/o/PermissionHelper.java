/*
 * Keeps a host object fixed at construction and leaves the actual permission requests to
 * subclasses.
 */
package o;

public abstract class PermissionHelper<T> {
    private T host;

    public PermissionHelper(T host) {
        this.host = host;
    }

    public abstract void requestPermissions(int requestCode, String... permissions);

    public final T getHost() {
        return this.host;
    }
}
