package o;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.sd;
import com.pspdfkit.framework.uf;
import com.pspdfkit.ui.PdfFragment;
import com.tevapharm.tevameetings.R;

/**
 * Shows a popup toolbar over a {@link PdfFragment}, centered on a touch position of a page.
 */
public class PopupToolbarController {
    /**
     * Created here and kept for the controller's lifetime; subclasses reach the toolbar through
     * this field.
     */
    public final PdfFragment fragment;
    public final sd toolbar;

    /** Page-to-view matrix of the page the toolbar is shown for. Used to map the touch position. */
    private final Matrix matrix = new Matrix();

    /**
     * One window, sized to the toolbar's content, is reused for every show call.
     */
    private PopupWindow popupWindow;

    /* Page and touch position the toolbar was last shown for. */
    public int pageIndex;
    public float touchX = 0f;
    public float touchY = 0f;

    public OnItemClickedListener listener;

    /**
     * Listener used to identify when an item in the toolbar was pressed.
     */
    public interface OnItemClickedListener {
        /**
         * Called if a {@link ToolbarMenuItem} has been clicked.
         *
         * @return whether the click was handled.
         */
        boolean onItemClicked(ToolbarMenuItem menuItem);
    }

    public PopupToolbarController(PdfFragment fragment) {
        this.fragment = fragment;
        toolbar = new sd(fragment.getContext());

        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialized and must not depend on them.
        toolbar.setId(getPopupToolbarId());
        toolbar.setOnPopupToolbarViewItemClickedListener(new ToolbarListener());

        popupWindow = new PopupWindow(toolbar, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PSPDFKit_Animation);

        // PopupWindow.setElevation exists only from API 21, so older devices get no elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(20f);
        }
    }

    /**
     * @return The id of the menu. Subclasses can override this to use a different id.
     */
    public @IdRes int getPopupToolbarId() {
        return R.id.pspdf__popup_toolbar;
    }

    /**
     * Dismisses the visible popup window.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Shows the popup toolbar if it was previously hidden/not shown.
     */
    public final void show(final int pageIndex, final float touchX, final float touchY) {
        // Show does nothing while the popup is visible, so page index and touch position keep the
        // values of the earlier call until dismiss.
        if (popupWindow.isShowing()) {
            return;
        }

        // Remember last used page index and touch location.
        this.pageIndex = pageIndex;
        this.touchX = touchX;
        this.touchY = touchY;

        // Save the current screen information used for drawing.
        fragment.getViewCoordinator().a(pageIndex, matrix);

        // We take a look when the menu is being laid out and use the menu size to
        // position it.
        //
        // Translate touch coordinates into screen coordinates.
        PointF screenPos = new PointF(touchX, touchY);
        PointF paddedScreenPos = new PointF();
        pg.a(screenPos, paddedScreenPos, matrix);

        // Determine size of the margin we want around the menu.
        View pspdfView = fragment.getView();
        // Returns before anything is shown when the fragment has no view, although page index and
        // touch position were already stored.
        if (pspdfView == null) return;
        final float margin = fragment.getContext().getResources().getDimension(2131165759 /* popup toolbar margin */);

        // Get view size.
        final int viewWidth = pspdfView.getWidth();
        final int viewHeight = pspdfView.getHeight();

        // One-element array so the layout listener can flip the flag across layout passes; it
        // stays false until the first resize re-show.
        final boolean[] shown = new boolean[1];

        // Replace any previous layout listener; it positions the popup once the toolbar is laid out.
        if (layoutChangeListener != null) {
            // Without removal, older listeners would keep moving the popup to earlier touch
            // positions on every layout.
            toolbar.removeOnLayoutChangeListener(layoutChangeListener);
        }
        layoutChangeListener = new PopupToolbarLayoutListener(this, paddedScreenPos, (int) margin, viewWidth, viewHeight, shown);
        toolbar.addOnLayoutChangeListener(layoutChangeListener);

        Activity activity = fragment.getActivity();

        if (activity instanceof ConfigurableActivity && ((ConfigurableActivity) activity).getConfiguration().PlaybackStateCompat$CustomAction()) {
            Rect status = uf.a(fragment.getActivity());
            // This PointF is the same object the layout listener holds, so the status bar shift
            // also applies to later repositioning.
            paddedScreenPos.y -= status.top;
        }

        popupWindow.setAnimationStyle(R.style.PSPDFKit_Animation);
        // The first position is the raw touch point; the layout listener centers it and keeps it
        // inside the view once the toolbar size is known.
        popupWindow.showAtLocation(fragment.getView(), Gravity.NO_GRAVITY, (int)paddedScreenPos.x, (int)paddedScreenPos.y);
    }

    /**
     * Runs on each toolbar layout change; left to bottom are the new toolbar bounds and the old
     * values are the previous bounds.
     */
    public static void updatePopupPosition(PopupToolbarController controller,
            final PointF paddedScreenPos, final int margin, final int viewWidth, final int viewHeight, final boolean[] shown,
            final int left, final int top, final int right, final int bottom,
            final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {

        int toolbarWidth = right - left;
        int toolbarHeight = bottom - top;

        // Center the toolbar on the touch position.
        int x = (int) paddedScreenPos.x - toolbarWidth/2;
        // Example: touch x 500 and toolbar width 200 give x 400.
        int y = (int) paddedScreenPos.y - toolbarHeight/2;

        // Keep the toolbar inside the view, leaving a margin around it.
        int toolbarX = c.a(x, margin, viewWidth - margin - toolbarWidth);
        int toolbarY = c.a(y, margin, viewHeight - margin - toolbarHeight);

        // Reposition the toolbar on every layout pass.
        controller.popupWindow.update(toolbarX, toolbarY, -1, -1, true);
        // Restores the animation style that an earlier pass may have set to 0.
        controller.popupWindow.setAnimationStyle(R.style.PSPDFKit_Animation);

        // On API 21+ the window is shown again when the toolbar size changed.
        if (((oldRight - oldLeft != toolbarWidth) ||
                (oldBottom - oldTop != toolbarHeight)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The first re-show keeps the animation; later re-shows run with style 0 because the
            // flag is then true.
            if (shown[0])
            // After the first resize we don't want the animation anymore so we set the animation style temporarily to 0.
            {
                controller.popupWindow.setAnimationStyle(0);
            }
            controller.popupWindow.dismiss();
            controller.popupWindow.showAtLocation(controller.fragment.getView(), Gravity.NO_GRAVITY, toolbarX, toolbarY);
            shown[0] = true;
        }
    }


    /* Listener that positions the popup window once the toolbar is laid out. */
    private View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Informs the controller that an item in the menu was pressed.
     *
     * @return true if the event was consumed.
     */
    public boolean handleItemClicked(ToolbarMenuItem menuItem) {
        // Returns false when no listener is set.
        return listener != null && listener.onItemClicked(menuItem);
    }

    /**
     * Only item clicks reach the listener, and the handled result is ignored here; overflow and
     * back presses stay with the toolbar.
     */
    final class ToolbarListener implements sd.a {
        @Override
        public final void onItemClicked(ToolbarMenuItem menuItem) {
            handleItemClicked(menuItem);
        }

        @Override
        public final void onOverflowItemClicked() {
            toolbar.d();
        }

        @Override
        public final void onBackItemClicked() {
            toolbar.b();
        }
    }
}
