/*
 * PermissionHelper whose permission request always throws IllegalStateException instead of asking
 * for anything.
 */
package o;

public final class LegacyPermissionHolder<T> extends PermissionHelper<T> {
    public LegacyPermissionHolder(T target) {
        super(target);
    }

    @Override
    public final void requestPermissions(int requestCode, String... permissions) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }
}
