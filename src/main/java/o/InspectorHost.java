package o;

import com.pspdfkit.ui.inspector.PropertyInspector;

/**
 * A property inspector host component.
 */
public interface InspectorHost {
    /**
     * Used to notify observers of the property inspector events.
     */
    interface InspectorListener {
        /**
         * Called when a property inspector is started being shown.
         */
        void onInspectorShown(PropertyInspector inspector);

        /**
         * Called when a property inspector is started being hidden.
         */
        void onInspectorHidden(PropertyInspector inspector);

        /**
         * Called when the inspector contents should be reset.
         */
        void onInspectorReset();
    }

    /**
     * Sets the bottom inset of the inspector.
     */
    void setBottomInset(int visibleFraction);

    /**
     * Sets whether the content is drawn under the bottom inset.
     */
    void setDrawUnderBottomInset(boolean drawUnderInsets, boolean animate);

    /**
     * Sets the inspector visible or hidden.
     *
     * @param inspectorVisible If true, the inspector is shown, otherwise it is hidden.
     */
    boolean setInspectorShown(boolean inspectorVisible);

    /**
     * Updates the given inspector in the host.
     *
     * @param inspector         The inspector to update.
     * @param fullyReplaceState Whether the whole inspector state should be replaced.
     */
    boolean updateInspector(PropertyInspector inspector, boolean fullyReplaceState);

    /**
     * Determines whether the inspector can be shown or not.
     *
     * @param inspector the inspector to be checked
     * @return True, if the inspector can be shown. False otherwise.
     */
    boolean canShowInspector(PropertyInspector inspector);

    /**
     * Sets the inspector listener which informs the component hosting it about inspector events.
     */
    void setInspectorListener(InspectorListener listener);
}
