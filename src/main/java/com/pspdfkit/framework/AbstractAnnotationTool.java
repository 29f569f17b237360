/*
 * Base class for annotation tools that create annotations when the user taps a page. Touch events
 * go through a gesture dispatcher that has only a tap listener. A tap that stays within touch slop
 * and is not taken by the page editor deselects every other tool and passes the tap position to
 * the subclass's onTapAt. attachToPage must run before taps arrive, because it fills in the page
 * fields that tap handling and subclasses read. Subclasses use addAnnotation to put a new
 * annotation on the page and queue it for storage, and the dialog helpers to show progress while
 * they work.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.MotionEvent;

import com.pspdfkit.R;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.page.SpecialModeView;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import model.Annotation;
import model.PageState;

public abstract class AbstractAnnotationTool implements AnnotationModeBase {
    private final AnnotationToolVariant variant;
    private final GestureDispatcher gestureDispatcher;
    protected final AnnotationToolHost host;
    /**
     * pageState, pageLayout and pageIndex stay unset until attachToPage runs.
     */
    protected PageState pageState;
    protected PageLayout pageLayout;
    protected int pageIndex;
    private ModalProgressDialog loadingDialog;
    protected Context context;

    protected class TapGestureListener extends GestureListenerBase {
        /**
         * Screen position of the pending down event, or null when no down is waiting to become a
         * tap.
         */
        private Point lastDownPoint;

        @Override
        public boolean acceptEvent(final MotionEvent event) {
            return true;
        }

        @Override
        public void onDown(final MotionEvent event) {
            // Raw screen coordinates are stored so the slop check compares positions in one
            // coordinate space.
            lastDownPoint = new Point((int) event.getRawX(), (int) event.getRawY());
        }

        @Override
        public void onUp(final MotionEvent event) {
            lastDownPoint = null;
        }

        @Override
        public boolean onSingleTap(final MotionEvent event) {
            // The tap is rejected if no down was recorded or the finger moved past the touch slop.
            if (lastDownPoint == null || UiUtils.isBeyondTouchSlop(context, lastDownPoint.x, lastDownPoint.y, (int) event.getRawX(), (int) event.getRawY())) {
                return false;
            }
            // The page editor gets the touch first; if it handles it, this tool does nothing.
            if (pageLayout.getPageEditor().handleTouch(event)) {
                return false;
            }

            // Only the tapped tool stays selected; every other tool is deselected.
            for (final AnnotationModeBase mode : host.getModes()) {
                if (!(mode instanceof AbstractAnnotationTool)) {
                    continue;
                }
                ((AbstractAnnotationTool) mode).setSelected(mode == AbstractAnnotationTool.this);
            }
            // onTapAt receives view-relative coordinates, while the slop check used raw screen
            // ones.
            onTapAt(event.getX(), event.getY());
            // Clearing the down point stops another tap from reusing the same down event.
            lastDownPoint = null;
            return true;
        }
    }

    public AbstractAnnotationTool(final AnnotationToolHost host, final AnnotationToolVariant variant) {
        this.context = host.getContext();
        this.host = host;
        this.variant = variant;
        gestureDispatcher = new GestureDispatcher(context);
        // Tap is the only gesture registered, so other gestures reach no listener here.
        gestureDispatcher.register(GestureType.Tap, new TapGestureListener());
    }

    @Override
    public void draw(final Canvas canvas) {
    }

    @Override
    public void attachToPage(final SpecialModeView child) {
        this.pageLayout = child.getParentView();
        this.pageState = pageLayout.getState().getPageState();
        this.pageIndex = pageLayout.getState().getPageIndex();
        // The host is told to activate the tool only after the page fields are filled in.
        host.activateTool(this);
    }

    @Override
    public boolean onDismiss() {
        // Deselects the tool through onBackPressed before the host detaches it.
        onBackPressed();
        host.detachTool(AbstractAnnotationTool.this);
        return false;
    }

    @Override
    public boolean onBackPressed() {
        setSelected(false);
        return false;
    }

    @Override
    public AnnotationToolVariant getVariant() {
        return variant;
    }

    @Override
    public boolean onDeactivate() {
        host.deactivateTool(this);
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return gestureDispatcher.handleTouchEvent(event);
    }

    /**
     * No-op hook that subclasses override to show or clear their selected state.
     */
    protected void setSelected(final boolean selected) {
    }

    @Override
    public void applyMatrix(final Matrix matrix) {
    }

    protected abstract void onTapAt(float x, float y);

    protected void addAnnotation(final Annotation annotation) {
        // The annotation is queued for storage only when the fragment runs this callback.
        host.getFragment().addAnnotationToPage(annotation, true, () -> storeAnnotation(annotation));
    }

    private void storeAnnotation(final Annotation annotation) {
        ((AnnotationStoreImpl) host.getAnnotationProvider()).addAnnotationToCreate(AnnotationRecord.forAnnotation(annotation));
    }

    protected void showDialog() {
        // The null check means repeated calls show a single dialog until dismissDialog runs.
        if (loadingDialog == null) {
            loadingDialog = new ModalProgressDialog(context);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setProgressStyle(0);
            loadingDialog.setMessage(UiUtils.getLocalizedString(context, R.string.pspdf__loading_message));
            loadingDialog.show();
        }
    }

    protected void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Resetting to null lets a later showDialog build and show a new dialog.
            loadingDialog = null;
        }
    }
}
