/*
 * Builds and caches per-page drawables for annotations, reusing each drawable across calls while
 * its annotation stays on the page. getDrawablesForPage matches the page's annotations against
 * that page's cached list, updates or creates drawables, releases leftovers and stores the new
 * list. The annotation callbacks only ask for a redraw via notifyDrawablesChanged.
 */
package o;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.gg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnnotationPayloadProvider extends DrawableProviderBase implements DrawableProviders.PageDrawableSource {
    private final PageCache<List<AnnotationDrawable>> payloadCache;

    private final Drawable stampIcon;
    private final AnnotationDrawableResources annotationResources;

    public AnnotationPayloadProvider(Context context) {
        this.payloadCache = new PageCache<>();
        this.annotationResources = new AnnotationDrawableResources(context);
        this.stampIcon = DrawableUtils.getDrawable(context, this.annotationResources.iconRes);
    }

    /**
     * Matches by reference, not equals. A null list means the page is not cached yet, so it yields
     * null and every annotation gets a new drawable.
     */
    private static AnnotationDrawable findPayload(List<AnnotationDrawable> list, PdfAnnotation annotation) {
        if (list == null) {
            return null;
        }
        for (AnnotationDrawable payload : list) {
            if (payload.annotation == annotation) {
                return payload;
            }
        }
        return null;
    }

    @Override
    public final synchronized List<? extends PageDrawable> getDrawablesForPage(DocumentModel document, int i) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        // Without the icon no drawable can be built, so the page gets an empty list and the cache
        // is left untouched.
        if (this.stampIcon == null) {
            return arrayList;
        }
        List<AnnotationDrawable> cachedPayloads = this.payloadCache.get(i);
        for (PdfAnnotation annotation : document.getAnnotationProvider().getAnnotations(i)) {
            if (gg.l(annotation)) {
                // Reuse the drawable already created for this annotation, otherwise create one by type.
                AnnotationDrawable findPayload = findPayload(cachedPayloads, annotation);
                if (findPayload == null) {
                    // The checks run in this order, so a SpecialAnnotation of type INK, POLYGON or
                    // POLYLINE still gets a path drawable. Types with no branch leave findPayload
                    // null and are skipped.
                    if (annotation.getType() == AnnotationType.INK || annotation.getType() == AnnotationType.POLYGON || annotation.getType() == AnnotationType.POLYLINE) {
                        findPayload = new PathAnnotationDrawable(this.stampIcon, annotation, this.annotationResources);
                    } else if (annotation instanceof SpecialAnnotation) {
                        findPayload = new SpecialAnnotationDrawable(this.stampIcon, annotation, this.annotationResources);
                    } else if (annotation.getType() == AnnotationType.LINE) {
                        findPayload = new LineAnnotationDrawable(this.stampIcon, annotation, this.annotationResources);
                    } else if (annotation.getType() == AnnotationType.SQUARE || annotation.getType() == AnnotationType.CIRCLE) {
                        findPayload = new ShapeAnnotationDrawable(this.stampIcon, annotation, this.annotationResources);
                    } else if (annotation.getType() == AnnotationType.STAMP) {
                        findPayload = new StampAnnotationDrawable(this.stampIcon, annotation, this.annotationResources);
                    }
                } else {
                    findPayload.update();
                }
                if (findPayload != null) {
                    arrayList.add(findPayload);
                }
            }
        }
        // Release drawables whose annotations are no longer on the page.
        if (cachedPayloads != null) {
            // Removing the reused drawables leaves only stale ones. Example: with cache [A, B] and
            // a page now holding A and C, the result is [A, C] and only B is released.
            cachedPayloads.removeAll(arrayList);
            Iterator<AnnotationDrawable> it = cachedPayloads.iterator();
            while (it.hasNext()) {
                it.next().release();
            }
        }
        // A copy is cached so that changes the caller makes to the returned list do not alter the
        // cache.
        this.payloadCache.put(i, new ArrayList(arrayList));
        return arrayList;
    }

    @Override
    public void onAnnotationUpdated(PdfAnnotation annotation) {
    }

    /**
     * A z-order change always redraws, without the annotation check used for creation and removal
     * below.
     */
    @Override
    public void onAnnotationZOrderChanged(int i, List<PdfAnnotation> list, List<PdfAnnotation> list2) {
        notifyDrawablesChanged();
    }

    @Override
    public void onAnnotationCreated(PdfAnnotation annotation) {
        if (gg.l(annotation)) {
            notifyDrawablesChanged();
        }
    }

    @Override
    public void onAnnotationRemoved(PdfAnnotation annotation) {
        if (gg.l(annotation)) {
            notifyDrawablesChanged();
        }
    }
}
