package o;

/**
 * Adds nothing beyond passing the target to PermissionHelper.
 */
public abstract class ValueHolder<T> extends PermissionHelper<T> {
    public ValueHolder(T target) {
        super(target);
    }
}
