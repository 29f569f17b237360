/*
 * Connects navigation callbacks to a PdfFragment: a triggered action is executed on the fragment,
 * and a selected annotation moves the fragment to its page and selects it there.
 */
package app;

import com.pspdfkit.framework.c;
import com.pspdfkit.ui.PdfFragment;

public final class PdfFragmentNavigator implements NavigationCallbacks.AnnotationListener, NavigationCallbacks.ActionListener {
    private final PdfFragment fragment;

    public PdfFragmentNavigator(PdfFragment fragment) {
        c.a(fragment, "fragment");
        this.fragment = fragment;
    }

    @Override
    public final void onActionTriggered(ActionTarget target) {
        ActionModel action = target.action;
        // Targets that carry no action are ignored.
        if (action != null)
            this.fragment.executeAction(action);
    }

    @Override
    public final void onAnnotationSelected(AnnotationModel annotation) {
        // Property 1 holds the page index; negative means no page.
        int pageIndex = annotation.properties.a(1, Integer.MIN_VALUE).intValue();
        // A missing property yields Integer.MIN_VALUE, so it is discarded here along with other
        // negative indexes.
        if (pageIndex < 0)
            return;
        // The page change and the selection run in that order between beginNavigation and
        // endNavigation.
        this.fragment.beginNavigation();
        this.fragment.setPageIndex(pageIndex, false);
        this.fragment.setSelectedAnnotation(annotation);
        this.fragment.endNavigation();
    }
}
