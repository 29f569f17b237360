/*
 * A base for providers that supply overlay views through getOverlayViews and share the mutable
 * overlayItems list. The constructor throws a license exception when b.j().d() returns false.
 */
package o;

import android.view.View;

import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.b;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayViewProvider implements OverlayProvider {
    public final List<Object> overlayItems = new ArrayList<>();

    public abstract List<View> getOverlayViews();

    public OverlayViewProvider() {
        // Only allowed when the annotations component is available.
        if (!b.j().d()) {
            throw new InvalidPSPDFKitLicenseException("Using the OverlayViewProvider requires the annotations component.");
        }
    }
}
