/*
 * Hosts the annotation views of one page as children, positions them with the page's PDF-to-view
 * transform after every layout, and lets Enter on a focused annotation select it. Changes can be
 * staged: deferred calls add new views invisible and queue unwanted annotations in a pending list.
 * attachPendingAnnotations later removes and recycles the queued views and reveals the hidden
 * ones, swapping a set of views in one step. Views come from a PageAnnotationManager pool; removal
 * through removeAnnotationView returns them to it, while detachAnnotationView only unparents them.
 * Geometry queries go to the owning PageLayout.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.framework.AnnotationOverlay;
import com.pspdfkit.framework.AnnotationHolder;
import com.pspdfkit.framework.PdfTransformable;
import com.pspdfkit.framework.AnnotationViewSaver;
import com.pspdfkit.framework.OverlayView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.ThreadLocalBufferManager$ThreadLocalBufferManagerHolder;
import o._close;
import o.forIgnoreUnknown;
import o.pageLeft;
import o.recomputeScrollPosition;

public class PageAnnotationContainer extends PageContentView implements PdfTransformable {
    /**
     * Annotations whose new views were added INVISIBLE by a deferred showAnnotation;
     * attachPendingAnnotations makes them visible and empties this list.
     */
    private final List<recomputeScrollPosition> hiddenAnnotations;
    /**
     * Creates, finds and takes back annotation views; each view removed through
     * removeAnnotationView is recycled here.
     */
    private final PageAnnotationManager annotationViewPool;
    private final Matrix pdfToViewMatrix = new Matrix();
    private final PageLayout pageLayout;
    /**
     * Annotations whose views wait for removal in attachPendingAnnotations. While an annotation is
     * listed, showAnnotation treats it as displayable but will not create a new view for it.
     */
    private final List<recomputeScrollPosition> pendingAnnotations;

    PageAnnotationContainer(PageLayout pageLayout, PageAnnotationManager pageAnnotationManager) {
        super(pageLayout.getContext());
        ArrayList arrayList = new ArrayList();
        this.pendingAnnotations = arrayList;
        this.hiddenAnnotations = new ArrayList();
        this.pageLayout = pageLayout;
        this.annotationViewPool = pageAnnotationManager;
        // -1 for both sizes is MATCH_PARENT, so the container fills its parent.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    public void removeAnnotation(recomputeScrollPosition annotation) {
        // The annotation leaves the pending list first; otherwise showAnnotation would not create
        // a view for it. A new view is then added hidden, as a deferred change.
        this.pendingAnnotations.remove(annotation);
        showAnnotation(annotation, false);
    }

    @Override // android.view.ViewGroup
    public void addView(View view) {
        // Overlay views are kept below the annotation views.
        if (view instanceof OverlayView) {
            super.addView(view, 0);
        } else {
            super.addView(view);
        }
    }

    public void addPendingAnnotation(recomputeScrollPosition annotation) {
        this.pendingAnnotations.add(annotation);
    }

    public void removeAnnotations(List<? extends recomputeScrollPosition> list, boolean immediate) {
        if (list.isEmpty()) {
            return;
        }
        // Pending entries are dropped before showing, because showAnnotation creates no view for
        // an annotation that is still pending.
        this.pendingAnnotations.removeAll(list);
        for (recomputeScrollPosition annotation : list) {
            showAnnotation(annotation, immediate);
        }
    }

    public void detachAnnotations(List<? extends recomputeScrollPosition> list, boolean immediate) {
        // When immediate, each view is removed and recycled now. A view found through an
        // AnnotationHolder carries all of that holder's annotations with it.
        if (immediate) {
            for (recomputeScrollPosition annotation : list) {
                AnnotationOverlay findAnnotationView = findAnnotationView(annotation);
                if (findAnnotationView != null) {
                    removeAnnotationView(findAnnotationView);
                }
            }
            return;
        }
        // When deferred, the annotations only join the pending list, and their views stay until
        // attachPendingAnnotations.
        this.pendingAnnotations.addAll(list);
    }

    public void replaceAnnotations(List<recomputeScrollPosition> list, boolean immediate) {
        // Example: the views show {A, B} and the list is {B, C}. A is queued as pending, B's view
        // is refreshed and C's view is created, hidden unless immediate. After
        // attachPendingAnnotations, A's view is gone and C's view is visible.
        List<recomputeScrollPosition> annotations = getAnnotations();
        annotations.removeAll(list);
        detachAnnotations(annotations, false);
        removeAnnotations(list, immediate);
    }

    public void attachPendingAnnotations() {
        // The pending list is cleared only after this call, because detachAnnotations iterates
        // that same list.
        detachAnnotations(this.pendingAnnotations, true);
        this.pendingAnnotations.clear();
        for (recomputeScrollPosition annotation : this.hiddenAnnotations) {
            AnnotationOverlay findAnnotationView = findAnnotationView(annotation);
            if (findAnnotationView != null) {
                // 0 is View.VISIBLE, which undoes the INVISIBLE (4) set by a deferred
                // showAnnotation.
                findAnnotationView.asView().setVisibility(0);
            }
        }
        this.hiddenAnnotations.clear();
    }

    public AnnotationOverlay findAnnotationView(recomputeScrollPosition annotation) {
        if (annotation == null) {
            return null;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // Holders are checked first because each holder is also returned as an
            // AnnotationOverlay, and it must match on any annotation it carries.
            if (childAt instanceof AnnotationHolder) {
                for (recomputeScrollPosition heldAnnotation : (List<recomputeScrollPosition>) ((AnnotationHolder) childAt).getAnnotations()) {
                    // Matching is by identity, not equals, so an equal but distinct annotation
                    // object is not found.
                    if (annotation == heldAnnotation) {
                        return (AnnotationOverlay) childAt;
                    }
                }
            } else if (childAt instanceof AnnotationOverlay) {
                AnnotationOverlay annotationOverlay = (AnnotationOverlay) childAt;
                if (annotation == annotationOverlay.getAnnotation()) {
                    return annotationOverlay;
                }
            }
        }
        return null;
    }

    public AnnotationOverlay detachAnnotationView(recomputeScrollPosition annotation) {
        AnnotationOverlay findAnnotationView = findAnnotationView(annotation);
        if (findAnnotationView != null) {
            // The view may sit under another parent, so it is removed from that parent. It is not
            // recycled; the caller gets it back.
            ViewGroup viewGroup = (ViewGroup) findAnnotationView.asView().getParent();
            if (viewGroup != null) {
                viewGroup.removeView(findAnnotationView.asView());
            }
            return findAnnotationView;
        }
        return null;
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (super.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        // 66 is KeyEvent.KEYCODE_ENTER; other keys, or Enter while nothing here has focus, are
        // left unhandled.
        if (keyEvent.getKeyCode() != 66 || !hasFocus()) {
            return false;
        }
        View focusedChild = getFocusedChild();
        if (focusedChild instanceof AnnotationOverlay) {
            AnnotationOverlay annotationOverlay = (AnnotationOverlay) focusedChild;
            // Selection happens only on ACTION_UP (1). For a pageLeft annotation with a form
            // field, the form editor selects the field; otherwise the page editor selects the
            // annotation.
            if (keyEvent.getAction() == 1 && annotationOverlay.getAnnotation() != null) {
                recomputeScrollPosition annotation = annotationOverlay.getAnnotation();
                if (annotation instanceof pageLeft) {
                    pageLeft widgetAnnotation = (pageLeft) annotation;
                    forIgnoreUnknown formField = widgetAnnotation.RemoteActionCompatParcelizer == null ? null : widgetAnnotation.RemoteActionCompatParcelizer.getInternalFormProvider().read(widgetAnnotation);
                    if (formField == null) {
                        this.pageLayout.getPageEditor().selectAnnotations(false, new recomputeScrollPosition[]{annotation});
                    } else {
                        this.pageLayout.getFormEditor().selectFormElement(formField);
                    }
                } else {
                    this.pageLayout.getPageEditor().selectAnnotations(false, new recomputeScrollPosition[]{annotation});
                }
            }
            // Both the down and the up event are consumed when an annotation view has focus, even
            // if no selection was made.
            return true;
        }
        return false;
    }

    @Override // android.view.ViewGroup, android.view.View
    public View focusSearch(View view, int direction) {
        List<View> focusables = getFocusables(2);
        int indexOf = focusables.indexOf(view);
        // 2 and 1 are FOCUS_FORWARD and FOCUS_BACKWARD. From the first focusable going backward,
        // or the last going forward, the search leaves this container through super. Otherwise
        // FocusFinder searches within it first.
        if ((indexOf != 0 || direction != 1) && (indexOf != focusables.size() - 1 || direction != 2)) {
            View findNextFocus = FocusFinder.getInstance().findNextFocus(this, view, direction);
            return findNextFocus != null ? findNextFocus : super.focusSearch(view, direction);
        }
        return super.focusSearch(view, direction);
    }

    public boolean showAnnotation(recomputeScrollPosition annotation, boolean immediate) {
        boolean canDisplay = this.annotationViewPool.canDisplay(annotation);
        boolean contains = this.pendingAnnotations.contains(annotation);
        // An annotation is shown only when both odd-named fields lead to a native annotation and
        // the pool can display it or it is pending. Anything else falls through to detachment
        // below.
        if (annotation.RemoteActionCompatParcelizer != null && annotation.AudioAttributesImplBaseParcelizer.getNativeAnnotation() != null && (canDisplay || contains)) {
            AnnotationOverlay existingView = this.annotationViewPool.getAnnotationView(annotation);
            // A pooled view that belongs to another parent is left alone, and the method returns
            // false.
            if (existingView != null && existingView.asView().getParent() != this) {
                return false;
            }
            if (existingView != null) {
                existingView.updateFromAnnotation();
                existingView.refreshView();
            } else if (!contains) {
                AnnotationOverlay newView = this.annotationViewPool.createAnnotationView(annotation);
                if (newView != null) {
                    addView(newView.asView());
                    this.pageLayout.requestLayout();
                    if (!immediate) {
                        // 4 is View.INVISIBLE. A deferred new view stays hidden until
                        // attachPendingAnnotations shows it, and the method returns true.
                        newView.asView().setVisibility(4);
                        this.hiddenAnnotations.add(annotation);
                        return true;
                    } else {
                        newView.asView().setVisibility(0);
                    }
                } else {
                    // If the pool creates no view, the method returns true without adding
                    // anything.
                    return true;
                }
            }
            return false;
        }
        // When immediate, the view is removed now and false is returned. When deferred, the
        // annotation is queued as pending and true is returned.
        detachAnnotations(Collections.singletonList(annotation), immediate);
        return !immediate;
    }

    public boolean attachAnnotationView(AnnotationOverlay annotationOverlay) {
        if (findAnnotationView(annotationOverlay.getAnnotation()) == null) {
            addView(annotationOverlay.asView());
            return true;
        }
        return false;
    }

    public ThreadLocalBufferManager$ThreadLocalBufferManagerHolder createAnnotationUpdateTask() {
        // With no child views there is nothing to save, so the save lambda is never built.
        if (getChildCount() == 0) {
            return ThreadLocalBufferManager$ThreadLocalBufferManagerHolder.IconCompatParcelizer();
        }
        return ThreadLocalBufferManager$ThreadLocalBufferManagerHolder.read(emitter -> saveAnnotationViews(emitter));
    }

    /**
     * Children are read when the task runs, not when it was created, so views added or removed in
     * between are taken into account.
     */
    private void saveAnnotationViews(_close emitter) throws Exception {
        AnnotationViewSaver annotationViewSaver = new AnnotationViewSaver();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof AnnotationOverlay) {
                annotationViewSaver.add((AnnotationOverlay) childAt);
            }
        }
        annotationViewSaver.save(emitter::AudioAttributesCompatParcelizer);
    }

    private void removeAnnotationView(AnnotationOverlay annotationOverlay) {
        // The view leaves this container before it goes back to the pool, so a reused view no
        // longer has this container as its parent.
        removeView(annotationOverlay.asView());
        this.annotationViewPool.recycleAnnotationView(annotationOverlay);
    }

    @Override // com.pspdfkit.framework.PdfTransformable
    public Matrix getPdfToViewTransformation(Matrix matrix) {
        return this.pageLayout.getPdfToViewTransformation(matrix);
    }

    @Override // com.pspdfkit.framework.PdfTransformable
    public RectF getPdfRect() {
        return this.pageLayout.getPdfRect();
    }

    @Override // com.pspdfkit.framework.PdfTransformable
    public float getZoomScale() {
        return this.pageLayout.getZoomScale();
    }

    @Override // android.view.ViewGroup
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateView();
    }

    public void updateView() {
        // The one matrix field is reused as the output argument on every call. Views that are not
        // annotation views keep their position.
        Matrix pdfToViewTransformation = getPdfToViewTransformation(this.pdfToViewMatrix);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof AnnotationOverlay) {
                ((AnnotationOverlay) childAt).updateTransformation(pdfToViewTransformation, getZoomScale());
            }
        }
    }

    @Override // com.pspdfkit.framework.views.page.PageContentView
    public void recycle() {
        // Always index 0, because each removal shifts the remaining children down. Children that
        // are not annotation views are removed without recycling.
        while (getChildCount() > 0) {
            View childAt = getChildAt(0);
            if (childAt instanceof AnnotationOverlay) {
                removeAnnotationView((AnnotationOverlay) childAt);
            } else {
                removeView(childAt);
            }
        }
        // Both lists are cleared after the views are gone, since their entries no longer have
        // views in this container.
        this.pendingAnnotations.clear();
        this.hiddenAnnotations.clear();
    }

    public List<recomputeScrollPosition> getAnnotations() {
        // Returns a new list that callers may change; replaceAnnotations does so. A holder adds
        // every annotation it carries, so the list can grow past the child count used as its
        // starting capacity.
        ArrayList arrayList = new ArrayList(getChildCount());
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof AnnotationHolder) {
                arrayList.addAll(((AnnotationHolder) childAt).getAnnotations());
            } else if (childAt instanceof AnnotationOverlay) {
                arrayList.add(((AnnotationOverlay) childAt).getAnnotation());
            }
        }
        return arrayList;
    }
}
