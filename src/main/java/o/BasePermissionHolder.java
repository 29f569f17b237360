/*
 * Abstract PermissionHelper that passes its target to the parent constructor.
 */
package o;

public abstract class BasePermissionHolder<T> extends PermissionHelper<T> {
    public BasePermissionHolder(T target) {
        super(target);
    }
}
