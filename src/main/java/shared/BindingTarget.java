package shared;

/**
 * The object a {@link PreferenceBinding} binds an {@link Updater} to.
 */
public interface BindingTarget {
}
