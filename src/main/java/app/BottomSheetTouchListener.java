/*
 * Touch handler for the transparent full-size view that InspectorContainer.showInspector puts
 * beneath the sheet; every touch goes to expandOnTouch, which returns false so the event is never
 * consumed.
 */
package app;

import android.view.MotionEvent;
import android.view.View;

public final class BottomSheetTouchListener implements View.OnTouchListener
{
    private InspectorContainer container;
    
    public BottomSheetTouchListener(final InspectorContainer container) {
        this.container = container;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return InspectorContainer.expandOnTouch(this.container);
    }
}
