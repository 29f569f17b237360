/*
 * Contract for an inspector view: controller binding, show and hide callbacks, its View, height
 * hints and a restoration flag.
 */
package app;

import android.view.View;

public interface InspectorView
{
    void bindController(final InspectorController controller);
    
    void onShown();
    
    void onHidden();
    
    void unbindController();
    
    View getView();
    
    int getSuggestedHeight();
    
    int getPropertyInspectorMinHeight();
    
    int getPropertyInspectorMaxHeight();
    
    boolean isViewStateRestorationEnabled();
}
