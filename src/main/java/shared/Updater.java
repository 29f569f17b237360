package shared;

/**
 * Updates a value of type T; a {@link PreferenceBinding} binds it to a {@link BindingTarget}.
 */
public interface Updater<T> {
}
