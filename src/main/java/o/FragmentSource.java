package o;

import com.pspdfkit.ui.PdfFragment;

/**
 * Provides access to a {@link PdfFragment}.
 */
public interface FragmentSource extends DocumentOption {
    /**
     * The explicit public modifier changes nothing, since interface methods are always public.
     */
    public PdfFragment getFragment();
}
