/*
 * Adds and removes views on a ViewGroup's overlay, which is fetched once at construction; overlay
 * views are drawn above the group's content.
 */
package o;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

public class ViewGroupOverlayHelper implements ViewOverlayHelper {
    private final ViewGroupOverlay overlay;
    
    public ViewGroupOverlayHelper(final ViewGroup viewGroup) {
        super();
        this.overlay = viewGroup.getOverlay();
    }
    
    @Override
    public void add(final View view) {
        this.overlay.add(view);
    }
    
    @Override
    public void remove(final View view) {
        this.overlay.remove(view);
    }
}
