/*
 * Keeps a property inspector in step with an annotation editing controller and its selected
 * annotation. bind stores the controller, creates editingHelper, registers an editing-mode
 * listener on the annotation manager and fills the inspector; unbind removes the listener,
 * releases the controller and dismisses the inspector. The views are rebuilt for the selected
 * annotation when the editing mode changes or the inspector is shown. The inspector is dismissed
 * when the mode exits, nothing is selected or no views apply.
 */
package o;

import android.content.Context;

import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.hk;
import com.pspdfkit.ui.inspector.PropertyInspector;
import com.tevapharm.tevameetings.R;

import java.util.List;

public final class AnnotationEditingInspectorController extends AnnotationInspectorBase implements AnnotationEditingBinding {
    private AnnotationEditingController editingController;

    /**
     * Helper that provides inspector views which matches the current annotation selected for editing.
     */
    private hk editingHelper;

    /**
     * Listener that listens for changes in the annotation editing mode.
     */
    private AnnotationModeListeners.EditingModeListener editingModeListener = new AnnotationModeListeners.EditingModeListener() {
        @Override
        public void onEnterAnnotationEditingMode(AnnotationEditingController controller) {
            // Intentionally empty.
        }

        @Override
        public void onChangeAnnotationEditingMode(AnnotationEditingController controller) {
            updateEditingInspector();
        }

        @Override
        public void onExitAnnotationEditingMode(AnnotationEditingController controller) {
            dismissInspector();
        }
    };

    public AnnotationEditingInspectorController(Context context, InspectorHost host) {
        super(context, host);

        getInspector().setId(R.id.pspdf__annotation_editing_inspector);
        // Unlike the creation inspector, this one is set to cancel when the user touches outside
        // it.
        getInspector().setCancelOnTouchOutside(true);
    }

    private void updateEditingInspector() {
        // All three checks must pass; if, for example, no annotation is selected,
        // getCurrentlySelectedAnnotation returns null and the inspector is dismissed.
        if (super.isInspectorAllowed() && editingController != null &&
                editingController.getCurrentlySelectedAnnotation() != null && editingHelper != null) {
            // write is called on the inspector before the new view list is fetched and set.
            getInspector().write();
            final List<InspectorView> inspectorViews = editingHelper.a(editingController.getCurrentlySelectedAnnotation());

            // No views for the selected annotation means there is nothing to edit, so the
            // inspector is hidden instead of shown empty.
            if (inspectorViews.isEmpty()) {
                dismissInspector();
            } else {
                getInspector().setInspectorViews(inspectorViews, false);
                // The title comes from gg.a applied to the AudioAttributesImplBaseParcelizer value
                // of the selected annotation, which is read again here.
                getInspector().setTitle(gg.a(editingController.getCurrentlySelectedAnnotation().AudioAttributesImplBaseParcelizer()));
            }
        } else {
            dismissInspector();
        }
    }

    @Override
    public boolean isControllerBound() {
        return editingController != null;
    }

    @Override
    public boolean hasInspectorViews() {
        // Returns false as soon as the helper, the controller or a selection is missing; only then
        // is editingHelper.b asked about the selected annotation.
        return editingHelper != null && editingController != null && editingController.getCurrentlySelectedAnnotation() != null &&
                editingHelper.b(editingController.getCurrentlySelectedAnnotation());
    }

    @Override
    public void bind(AnnotationEditingController controller) {
        // First unbind the current controller
        unbind();

        // Both fields must be set before updateEditingInspector runs, because it dismisses while
        // either one is null.
        editingController = controller;
        editingHelper = new hk(controller);
        controller.bindAnnotationInspectorController(this);
        // unbind has already removed this listener from any earlier controller, so rebinding does
        // not register it twice.
        controller.getAnnotationManager().addOnAnnotationEditingModeChangeListener(editingModeListener);
        updateEditingInspector();
        refreshInspector();
    }

    @Override
    public void unbind() {
        if (editingController != null) {
            // The listener is removed while the manager is still reachable through
            // editingController, before the reference is cleared.
            editingController.getAnnotationManager().removeOnAnnotationEditingModeChangeListener(editingModeListener);
            editingController.unbindAnnotationInspectorController();
            editingController = null;
        }
        dismissInspector();
    }

    @Override
    public void onInspectorShown(PropertyInspector inspector) {
        super.onInspectorShown(inspector);
        // Runs after super so the views match the annotation selected when the inspector appears.
        updateEditingInspector();
    }
}
