/*
 * Host-side contract an InspectorView binds to: host view, view attachment, inspector assignment.
 */
package app;

import android.view.View;

public interface InspectorController
{
    View getHostView();
    
    void attachView(final View view, final String label, final boolean value);
    
    void setInspector(final InspectorView inspectorView);
}
