package o;

/**
 * Wraps a host object so subclasses can request permissions through it.
 */
public abstract class PermissionHelper<T> {
    private T value;

    public PermissionHelper(T t) {
        this.value = t;
    }

    public abstract void requestPermissions(int requestCode, String... permissions);

    public final T getValue() {
        return this.value;
    }
}
