package shared;

/**
 * An extension of {@link ComponentListener} that provides additional lifecycle callbacks
 * for a {@link Component}.
 */
public interface AccessibilityEventListener extends ComponentListener {

	/**
	 * Callback for when a component has been created.
	 *
	 * @param f The component that was created.
	 */
	void onCreate(Component f);

	/**
	 * Callback for when a component has been destroyed.
	 *
	 * @param f The component that was destroyed.
	 */
	void onDestroy(Component f);

	/**
	 * Callback for when a component has been attached.
	 *
	 * @param f The component that was attached.
	 */
	void onAttach(Component f);

	/**
	 * Callback for when a component has been detached.
	 *
	 * @param f The component that was detached.
	 */
	void onDetach(Component f);
}
