package shared;

/**
 * An extension of {@link ComponentListener} that provides additional lifecycle callbacks
 * for a {@link Component}.
 */
public interface ComponentLifecycleListener extends ComponentListener {

	/**
	 * Callback for when a component has been created.
	 *
	 * @param component The component that was created.
	 */
	void onCreate(Component component);

	/**
	 * Callback for when a component has been destroyed.
	 *
	 * @param component The component that was destroyed.
	 */
	void onDestroy(Component component);

	/**
	 * Callback for when a component has been attached.
	 *
	 * @param component The component that was attached.
	 */
	void onAttach(Component component);

	/**
	 * Callback for when a component has been detached.
	 *
	 * @param component The component that was detached.
	 */
	void onDetach(Component component);
}
