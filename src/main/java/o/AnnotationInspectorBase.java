/*
 * Base for the annotation inspector controllers. It gates showing on isInspectorEnabled:
 * isInspectorAllowed returns that flag, and setInspectorVisible shows the inspector only when it
 * is enabled and otherwise takes the hide path.
 */
package o;

import android.content.Context;

import com.pspdfkit.framework.b;

abstract class AnnotationInspectorBase extends InspectorControllerBase implements InspectorStateListener {
    public AnnotationInspectorBase(Context context, InspectorHost host) {
        super(context, host);
    }

    /**
     * Subclasses call this through super before rebuilding, so it decides whether they may fill
     * their inspectors at all.
     */
    public boolean isInspectorAllowed() {
        return isInspectorEnabled();
    }

    @Override
    public void setInspectorVisible(boolean visible) {
        if (isInspectorEnabled()) {
            showInspector(visible);
        } else {
            hideInspector(visible);
            // Reports the attempt to show the inspector.
            b.c().a("show_annotation_inspector").a();
        }
    }
}
