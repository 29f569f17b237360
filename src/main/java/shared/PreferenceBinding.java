package shared;

/**
 * Represents an object that binds an {@link Updater} to a {@link BindingTarget} object.
 */
public interface PreferenceBinding<T> {

  /**
   * Binds an {@link Updater} to a specific {@link BindingTarget} object.
   *
   * @param updater The {@link Updater} to bind.
   * @param preference The {@link BindingTarget} to bind it to.
   */
  void bind(Updater<T> updater, BindingTarget preference);

  /**
   * Unbinds an {@link Updater}.
   *
   * @param updater The {@link Updater} to unbind.
   */
  void unbind(Updater<T> updater);
}
