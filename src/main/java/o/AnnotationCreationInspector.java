/*
 * Keeps a property inspector in step with an annotation creation controller. bind stores the
 * controller, creates creationHelper, registers a creation-mode listener on the controller's
 * annotation manager and fills the inspector; unbind reverses those steps and dismisses the
 * inspector. The contents are rebuilt when the creation mode changes or the inspector is shown,
 * and the inspector is dismissed when the mode exits or no views apply. The controller and
 * creationHelper fields are set together in bind and cleared together in unbind.
 */
package o;

import android.content.Context;

import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.gk;
import com.pspdfkit.framework.ui.inspector.a;
import com.pspdfkit.ui.inspector.PropertyInspector;
import com.tevapharm.tevameetings.R;

import java.util.List;

public final class AnnotationCreationInspector extends AnnotationInspectorBase implements AnnotationCreationBinding {
    private final PropertyInspector.RemoteActionCompatParcelizer listDividerDecoration;

    private AnnotationCreationController controller;
    private gk creationHelper;

    /**
     * Added in bind and removed in unbind, so it fires only while a controller is bound.
     */
    private AnnotationModeListeners.CreationModeListener creationModeListener = new AnnotationModeListeners.CreationModeListener() {
        @Override
        public void onEnterAnnotationCreationMode(AnnotationCreationController controller) {
            // Intentionally empty.
        }

        @Override
        public void onChangeAnnotationCreationMode(AnnotationCreationController controller) {
            updateCreationInspector();
        }

        @Override
        public void onExitAnnotationCreationMode(AnnotationCreationController controller) {
            dismissInspector();
        }
    };

    public AnnotationCreationInspector(Context context, InspectorHost host) {
        super(context, host);
        getInspector().setId(R.id.pspdf__annotation_creation_inspector);
        // Created once per instance and handed to the inspector through IconCompatParcelizer on
        // every successful rebuild.
        listDividerDecoration = new a(context, null);
    }

    private void updateCreationInspector() {
        // Every condition must hold before views are fetched, including a non-null tool variant;
        // if any is missing, the inspector is dismissed instead of keeping stale views.
        if (super.isInspectorAllowed() && controller != null && controller.getActiveAnnotationTool() != null &&
                controller.getActiveAnnotationToolVariant() != null &&
                creationHelper != null) {
            final List<InspectorView> inspectorViews = creationHelper.a(
                    controller.getActiveAnnotationTool(),
                    controller.getActiveAnnotationToolVariant());

            // An empty list means no views apply to the active tool, so the inspector is hidden
            // rather than shown blank.
            if (inspectorViews.isEmpty()) {
                dismissInspector();
            } else {
                getInspector().IconCompatParcelizer(listDividerDecoration);
                getInspector().setInspectorViews(inspectorViews, true);
                getInspector().setTitle(gg.b(controller.getActiveAnnotationTool()));
            }
        } else {
            dismissInspector();
        }
    }

    @Override
    public boolean isControllerBound() {
        return controller != null;
    }

    @Override
    public boolean hasInspectorViews() {
        // Unlike updateCreationInspector, this does not require a non-null tool variant; the
        // variant is passed to creationHelper.b as it is.
        return creationHelper != null && controller != null &&
                controller.getActiveAnnotationTool() != null &&
                creationHelper.b(controller.getActiveAnnotationTool(), controller.getActiveAnnotationToolVariant());
    }

    @Override
    public void bind(AnnotationCreationController controller) {
        // First unbind the current controller
        unbind();

        // The controller must be stored and creationHelper built before updateCreationInspector
        // runs, because that method dismisses while either field is null.
        this.controller = controller;
        creationHelper = new gk(controller);
        controller.bindAnnotationInspectorController(this);
        // unbind has already removed the listener from any previous controller, so rebinding does
        // not leave a second registration behind.
        controller.getAnnotationManager().addOnAnnotationCreationModeChangeListener(creationModeListener);
        updateCreationInspector();
        refreshInspector();
    }

    @Override
    public void unbind() {
        if (controller != null) {
            // The listener is removed before the reference is dropped, since afterwards there is
            // no manager to remove it from.
            controller.getAnnotationManager().removeOnAnnotationCreationModeChangeListener(creationModeListener);
            controller.unbindAnnotationInspectorController();
            controller = null;
        }
        // Cleared outside the null check, so creationHelper is null after every unbind call,
        // whether or not a controller was bound.
        creationHelper = null;
        dismissInspector();
    }

    @Override
    public void onInspectorShown(PropertyInspector inspector) {
        super.onInspectorShown(inspector);
        // Runs after super so the inspector being shown reflects the tool that is active at that
        // moment.
        updateCreationInspector();
    }
}
