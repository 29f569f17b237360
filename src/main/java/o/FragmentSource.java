package o;

import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.special_mode.controller.base.SpecialModeController;

/**
 * Provides access to a {@link PdfFragment}.
 */
public interface FragmentSource extends SpecialModeController {
    /**
     * The explicit public modifier changes nothing, since interface methods are always public.
     */
    public PdfFragment getFragment();
}
