/*
 * Passes the dismissed flag from q2.a callbacks to FeatureMask.setDismissed for the mask given to
 * the constructor.
 */
package app;

import com.pspdfkit.framework.q2;

public final class FeatureMaskDismissListener implements q2.a {
    private FeatureMask mask;

    public FeatureMaskDismissListener(FeatureMask featureMask) {
        mask = featureMask;
    }

    @Override
    public final void a(q2 source, boolean dismissed) {
        FeatureMask.setDismissed(mask, dismissed);
    }
}
