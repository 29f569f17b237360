/*
 * Supplies a RecyclerView with page thumbnails, taken from the DocumentSource or, while a
 * NativeDocumentEditor is attached, from the editor's current pages. Binding a holder sets its
 * label, highlight, size and placeholder, queues a RenderRequest and posts renderNextThumbnail on
 * the handler 100 ms later. renderNextThumbnail takes the queued request with the lowest page
 * index and renders it on a background scheduler through renderThumbnail. The result goes to a
 * ThumbnailRenderObserver on the main thread, and the subscription is kept on the holder so a
 * later bind can cancel it. Whether the editor field is set decides page count, sizes, labels,
 * highlighting and which renderer is used.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.jni.NativeDocumentEditor;
import com.pspdfkit.framework.views.document.editor.ThumbnailGridRecyclerView;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;

import o.MediaSessionCompat$Token;
import o.RequestCoordinator$RequestState;
import o.copyCurrentStructure;
import o.findCreatorBinding;
import o.findDeserializationContentConverter;
import o.findDeserializationType;
import o.findDeserializer;
import o.findKeyDeserializer;
import o.findPropertyDefaultValue;
import o.instantiationException;

public class ThumbnailGridAdapter extends RecyclerView.Adapter {
    private final ArrayList<AnnotationType> annotationTypes;
    private boolean annotationsEnabled;
    private final Context context;
    private final com.pspdfkit.framework.views.document.editor.ThumbnailCallbacks gridCallbacks;
    /**
     * Built without a Looper argument, so it posts to the Looper of the thread that constructs the
     * adapter, which is where renderNextThumbnail then runs.
     */
    private final Handler handler = new Handler();
    private boolean usePageLabels;
    private NativeDocumentEditor documentEditor;
    private final DocumentSource document;
    private final com.pspdfkit.framework.views.document.editor.ThumbnailStyle itemStyle;
    private final ThumbnailGridRecyclerView.ThumbnailGridListener itemListener;
    private final int thumbnailWidth;
    /**
     * Pending renders in ascending page index order, so lower pages render first; 15 is only the
     * starting capacity and the queue grows past it.
     */
    private final PriorityQueue<RenderRequest> renderQueue = new PriorityQueue<>(15, (first, second) -> compareByPageIndex(first, second));
    /**
     * A single instance is kept so onBindViewHolder can cancel the previously posted run with
     * removeCallbacks before posting it again.
     */
    private final Runnable renderNextRunnable;
    /**
     * Items from every provider are added to renders made without an editor; setPageProviders
     * replaces the contents of this same list.
     */
    private List<copyCurrentStructure> pageProviders = new ArrayList<>();
    /**
     * -1 means no page is highlighted; a highlight is shown only while no editor is attached.
     */
    private int highlightedPage = -1;
    /**
     * Render settings passed to every render request; its fields also supply the placeholder color
     * and the color inversion flag used at bind time.
     */
    private RequestCoordinator$RequestState requestState;

    /**
     * Holds one pending render: the holder to fill, its page, and the pixel size computed when it
     * was bound.
     */
    static final class RenderRequest {
        final com.pspdfkit.framework.views.document.editor.PageThumbnailViewHolder holder;
        final int pageIndex;
        final int width;
        final int height;

        RenderRequest(com.pspdfkit.framework.views.document.editor.PageThumbnailViewHolder pageThumbnailViewHolder, int pageIndex, int width, int height) {
            this.holder = pageThumbnailViewHolder;
            this.pageIndex = pageIndex;
            this.width = width;
            this.height = height;
        }
    }

    public ThumbnailGridAdapter(Context context, DocumentSource documentSource, com.pspdfkit.framework.views.document.editor.ThumbnailStyle thumbnailStyle, ThumbnailGridRecyclerView.ThumbnailGridListener thumbnailGridListener, com.pspdfkit.framework.views.document.editor.ThumbnailCallbacks thumbnailCallbacks, PdfConfiguration pdfConfiguration, int thumbnailWidth, boolean usePageLabels, boolean annotationsEnabled) {
        this.renderNextRunnable = () -> renderNextThumbnail();
        this.context = context;
        this.document = documentSource;
        this.itemStyle = thumbnailStyle;
        this.requestState = PageLabelFormatter.createRenderState(pdfConfiguration, documentSource);
        this.usePageLabels = usePageLabels;
        this.itemListener = thumbnailGridListener;
        this.gridCallbacks = thumbnailCallbacks;
        this.thumbnailWidth = thumbnailWidth;
        // Copies the configured annotation types into a new list that is handed to both kinds of
        // render request.
        this.annotationTypes = new ArrayList<>(pdfConfiguration.MediaBrowserCompat$CustomActionResultReceiver());
        this.annotationsEnabled = annotationsEnabled;
    }

    /**
     * Equal pages give 0; for pages 2 and 7 this returns -1, so page 2 leaves the queue first.
     */
    private static int compareByPageIndex(RenderRequest renderRequest, RenderRequest renderRequest2) {
        int pageIndex = renderRequest.pageIndex;
        int otherPageIndex = renderRequest2.pageIndex;
        if (pageIndex < otherPageIndex) {
            return -1;
        }
        return pageIndex == otherPageIndex ? 0 : 1;
    }

    /**
     * Each call handles at most one queued request and does nothing when the queue is empty. It
     * builds a chain that runs the render callable, maps the bitmap into a ThumbnailDrawable,
     * subscribes on a background scheduler and observes on the main thread.
     */
    final void renderNextThumbnail() {
        final RenderRequest poll = this.renderQueue.poll();
        if (poll != null) {
            final com.pspdfkit.framework.views.document.editor.PageThumbnailViewHolder pageThumbnailViewHolder = poll.holder;
            int pageIndex = poll.pageIndex;
            int width = poll.width;
            int height = poll.height;
            // The holder's current drawable, usually the placeholder set at bind time, is passed
            // along with the new bitmap into the ThumbnailDrawable.
            Drawable thumbnailDrawable = pageThumbnailViewHolder.getThumbnailView().getThumbnailDrawable();
            // Taken before the work is scheduled, so the 50 ms check in createThumbnailDrawable
            // covers the wait on the scheduler as well as the render itself.
            long uptimeMillis = SystemClock.uptimeMillis();
            findCreatorBinding single = findCreatorBinding.AudioAttributesCompatParcelizer(createRenderCallable(pageThumbnailViewHolder, pageIndex, width, height));
            findKeyDeserializer<Bitmap, ThumbnailDrawable> mapper = createDrawableMapper(thumbnailDrawable, uptimeMillis);
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(mapper, "mapper is null");
            findCreatorBinding mapped = new instantiationException<>(single, mapper);
            // When MediaSessionCompat$Token.access$100 is non-null, the stage is passed through
            // MediaSessionCompat$Token.IconCompatParcelizer and the returned value replaces it;
            // the same step repeats after each later stage.
            findKeyDeserializer assemblyHook = MediaSessionCompat$Token.access$100;
            if (assemblyHook != null) {
                mapped = (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, mapped);
            }
            findDeserializationContentConverter scheduler = GlobalServices.getNgManager().getScheduler();
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
            // The render callable, and so renderThumbnail, runs on the scheduler from
            // GlobalServices.getNgManager() rather than the main thread.
            findCreatorBinding subscribedOn = new SingleSubscribeOn<>(mapped, scheduler);
            findKeyDeserializer assemblyHook2 = MediaSessionCompat$Token.access$100;
            if (assemblyHook2 != null) {
                subscribedOn = (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook2, subscribedOn);
            }
            findDeserializationContentConverter mainThread = AndroidSchedulers.mainThread();
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(mainThread, "scheduler is null");
            // Delivery switches to the Android main thread, so the observer may touch the holder's
            // views.
            findCreatorBinding observedOn = new SingleObserveOn<>(subscribedOn, mainThread);
            findKeyDeserializer assemblyHook3 = MediaSessionCompat$Token.access$100;
            if (assemblyHook3 != null) {
                observedOn = (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook3, observedOn);
            }
            // Keeping the subscription on the holder lets onBindViewHolder dispose it when the
            // holder is rebound to another page.
            pageThumbnailViewHolder.thumbnailRequest = (findDeserializationType) observedOn.AudioAttributesCompatParcelizer(new ThumbnailRenderObserver(this, pageThumbnailViewHolder, pageIndex));
        }
    }

    private findKeyDeserializer<Bitmap, ThumbnailDrawable> createDrawableMapper(final Drawable drawable, final long startTime) {
        return bitmap -> createThumbnailDrawable(startTime, drawable, bitmap);
    }

    private ThumbnailDrawable createThumbnailDrawable(long startTime, Drawable drawable, Bitmap bitmap) throws Exception {
        // Flags whether rendering took longer than 50 ms.
        boolean renderedSlowly = SystemClock.uptimeMillis() - startTime > 50L;
        return new ThumbnailDrawable(this.context.getResources(), bitmap, drawable, renderedSlowly);
    }

    /**
     * Clearing the editor switches count, sizes, labels and renderer back to the document, so
     * every item is rebound.
     */
    public void detachEditor() {
        this.documentEditor = null;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        NativeDocumentEditor nativeDocumentEditor = this.documentEditor;
        return nativeDocumentEditor == null ? this.document.getPageCount() : nativeDocumentEditor.getPageCount();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        boolean editing;
        Size pageSize;
        int renderHeight;
        com.pspdfkit.framework.views.document.editor.PageThumbnailViewHolder pageThumbnailViewHolder = (com.pspdfkit.framework.views.document.editor.PageThumbnailViewHolder) viewHolder;
        // Holders are reused across positions, so any still-queued request for this holder, left
        // from its earlier position, is removed before a new one is added.
        Iterator<RenderRequest> it = this.renderQueue.iterator();
        while (it.hasNext()) {
            if (it.next().holder == pageThumbnailViewHolder) {
                it.remove();
            }
        }
        // Cancels a render already started for the holder's previous binding.
        CommonUtils.disposeQuietly(pageThumbnailViewHolder.thumbnailRequest);
        pageThumbnailViewHolder.thumbnailRequest = null;
        com.pspdfkit.framework.views.document.editor.ThumbnailItemView thumbnailView = pageThumbnailViewHolder.getThumbnailView();
        if (this.documentEditor != null) {
            editing = true;
        } else {
            editing = false;
        }
        // While editing, or with labels off, the label is the 1-based position: position 0 shows
        // "1".
        if (editing || !this.usePageLabels) {
            thumbnailView.setItemLabelText(String.valueOf(position + 1));
        } else {
            thumbnailView.setItemLabelText(this.document.getPageLabel(position, true));
        }
        thumbnailView.setItemLabelStyle(this.itemStyle.itemLabelStyle);
        thumbnailView.setItemLabelBackground(this.itemStyle.itemLabelBackground);
        // A highlight is shown only outside editing, so pages keep no highlight while the editor
        // is attached.
        thumbnailView.setHighlighted(!editing && position == this.highlightedPage);
        if (editing) {
            pageSize = this.documentEditor.getRotatedPageSize(position);
        } else {
            pageSize = this.document.getPageSize(position);
        }
        float pageWidth = pageSize.width;
        float pageHeight = pageSize.height;
        // A page with a zero dimension gets a plain white drawable and no render request, which
        // also keeps the ratios below from dividing by zero.
        if (pageWidth == 0.0f || pageHeight == 0.0f) {
            thumbnailView.setThumbnailDrawable(new ColorDrawable(-1));
            return;
        }
        // Fit the page into the thumbnail width while keeping its aspect ratio.
        int renderWidth = this.thumbnailWidth;
        float maxWidth = renderWidth;
        int thumbnailHeight = (int) (pageHeight / pageWidth * maxWidth);
        // With a 612x792 page and width 200: thumbnailHeight is (int)258.82 = 258, and 258/792 =
        // 0.32576 is below 200/612 = 0.32680, so renderWidth becomes (int)199.36 = 199 and
        // renderHeight 258.
        if (thumbnailHeight / pageHeight < maxWidth / pageWidth) {
            renderWidth = (int) ((double) thumbnailHeight / pageHeight * pageWidth);
            renderHeight = thumbnailHeight;
        } else {
            // Reached when truncation lost nothing; a 100x200 page at width 200 gives exactly 400,
            // so renderHeight is 400 and renderWidth stays 200.
            renderHeight = (int) ((double) renderWidth / pageWidth * pageHeight);
        }
        ViewGroup.LayoutParams layoutParams = thumbnailView.getThumbnailView().getLayoutParams();
        if (layoutParams.width != renderWidth || layoutParams.height != renderHeight) {
            layoutParams.width = this.thumbnailWidth;
            layoutParams.height = thumbnailHeight;
            thumbnailView.getThumbnailView().setLayoutParams(layoutParams);
        }
        RequestCoordinator$RequestState renderState = this.requestState;
        // With inversion enabled in the render state, the placeholder color is inverted as well.
        boolean invertColors = renderState.RemoteActionCompatParcelizer;
        int placeholderColor = renderState.read;
        if (invertColors) {
            placeholderColor = PageLabelFormatter.invertColor(placeholderColor);
        }
        thumbnailView.setThumbnailDrawable(new PlaceholderDrawable(placeholderColor, this.thumbnailWidth, thumbnailHeight));
        // The accessibility description gets the 1-based page number as its format argument.
        thumbnailView.setContentDescription(PageLabelFormatter.localizeFormat(this.context, 2132017642, thumbnailView, new Object[]{Integer.valueOf(position + 1)}));
        // The tag records the bound position on the item view.
        thumbnailView.setTag(Integer.valueOf(position));
        // The bitmap for this request is later made at renderWidth x renderHeight.
        this.renderQueue.add(new RenderRequest(pageThumbnailViewHolder, position, renderWidth, renderHeight));
        // Rendering starts after a short delay so that quickly rebound items are batched.
        this.handler.removeCallbacks(this.renderNextRunnable);
        this.handler.postDelayed(this.renderNextRunnable, 100L);
    }

    /**
     * Wraps renderThumbnail so it runs only when the chain is subscribed, on the scheduler thread.
     */
    private Callable<findDeserializer<? extends Bitmap>> createRenderCallable(final com.pspdfkit.framework.views.document.editor.PageThumbnailViewHolder pageThumbnailViewHolder, final int pageIndex, final int width, final int height) {
        return () -> renderThumbnail(pageThumbnailViewHolder, width, height, pageIndex);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is ignored; every holder gets a new ThumbnailItemView wired to the grid
        // listener and callbacks.
        com.pspdfkit.framework.views.document.editor.ThumbnailItemView thumbnailItemView = new com.pspdfkit.framework.views.document.editor.ThumbnailItemView(this.context);
        return new com.pspdfkit.framework.views.document.editor.PageThumbnailViewHolder(thumbnailItemView, this.itemListener, this.gridCallbacks);
    }

    /**
     * Any animation still running on an item is cleared once it leaves the window.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        ((com.pspdfkit.framework.views.document.editor.PageThumbnailViewHolder) viewHolder).itemView.clearAnimation();
    }

    /**
     * Ignored while an editor is attached, and a no-op when the page is already highlighted.
     */
    public void highlightPage(int page, RecyclerView recyclerView) {
        boolean alreadyHighlighted;
        if (this.documentEditor != null) {
            return;
        }
        int previousPage = this.highlightedPage;
        // The check on previousPage keeps the initial -1 from counting as an existing highlight.
        if (previousPage >= 0 && page == previousPage) {
            alreadyHighlighted = true;
        } else {
            alreadyHighlighted = false;
        }
        if (alreadyHighlighted) {
            return;
        }
        this.highlightedPage = page;
        // Only attached children are updated, and only the old and new pages among them; others
        // pick up highlightedPage when bound.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
            if (childAdapterPosition == page || childAdapterPosition == previousPage) {
                ((com.pspdfkit.framework.views.document.editor.PageThumbnailViewHolder) recyclerView.getChildViewHolder(childAt)).getThumbnailView().setHighlighted(childAdapterPosition == page);
            }
        }
    }

    public void setUsePageLabels(boolean usePageLabels) {
        this.usePageLabels = usePageLabels;
    }

    /**
     * The attached editor takes effect for items as they are rebound.
     */
    public void setDocumentEditor(NativeDocumentEditor nativeDocumentEditor, RecyclerView recyclerView) {
        this.documentEditor = nativeDocumentEditor;
        int page = this.highlightedPage;
        // highlightedPage is kept; onBindViewHolder hides highlights while editing, so they return
        // once detachEditor rebinds the items.
        if (page >= 0) {
            RecyclerView.ViewHolder findViewHolderForLayoutPosition = recyclerView.findViewHolderForLayoutPosition(page);
            if (findViewHolderForLayoutPosition != null) {
                ((com.pspdfkit.framework.views.document.editor.PageThumbnailViewHolder) findViewHolderForLayoutPosition).getThumbnailView().setHighlighted(false);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        return position;
    }

    /**
     * Runs on the scheduler thread. It replaces the holder's bitmap with a pooled one of the
     * requested size, then renders either the document page or the editor's page into it.
     */
    private findDeserializer renderThumbnail(com.pspdfkit.framework.views.document.editor.PageThumbnailViewHolder pageThumbnailViewHolder, int width, int height, int pageIndex) throws Exception {
        // The holder's previous bitmap goes back to the pool before a new one of width x height is
        // taken.
        GlobalServices.getBitmapPool().recycleBitmap(pageThumbnailViewHolder.thumbnail);
        pageThumbnailViewHolder.thumbnail = GlobalServices.getBitmapPool().getBitmap(width, height);
        NativeDocumentEditor editor = this.documentEditor;
        if (editor == null) {
            // Document render at priority 5 onto a transparent background (color 0), sized from
            // the bitmap itself.
            BitmapRenderRequest.Builder builder = new BitmapRenderRequest.Builder(this.document, pageIndex).priority(5).renderConfiguration(this.requestState).bitmap(pageThumbnailViewHolder.thumbnail).width(pageThumbnailViewHolder.thumbnail.getWidth()).height(pageThumbnailViewHolder.thumbnail.getHeight()).backgroundColor(Integer.valueOf(0)).annotationTypes(this.annotationTypes);
            List providedItems = new ArrayList<>();
            // Provider items are gathered for this page, and empty results are skipped.
            if (this.document != null) {
                for (copyCurrentStructure provider : this.pageProviders) {
                    List pageItems = provider.RemoteActionCompatParcelizer(this.document, pageIndex);
                    if (!pageItems.isEmpty()) {
                        providedItems.addAll(pageItems);
                    }
                }
            }
            return PageRenderer.renderFullPage2(builder.providerItems(providedItems).annotationsEnabled(this.annotationsEnabled).build());
        }
        // With an editor attached, the page is rendered from the editor at priority 10 instead of
        // 5, without provider items.
        return PageRenderer.renderDocumentEditorPage2(new DocumentEditorRenderRequest.Builder(this.document, pageIndex, editor).priority(10).renderConfiguration(this.requestState).bitmap(pageThumbnailViewHolder.thumbnail).width(pageThumbnailViewHolder.thumbnail.getWidth()).height(pageThumbnailViewHolder.thumbnail.getHeight()).annotationTypes(this.annotationTypes).annotationsEnabled(this.annotationsEnabled).build());
    }

    public boolean getAnnotationsEnabled() {
        return this.annotationsEnabled;
    }

    /**
     * Nothing is rebound here, so the new value applies only to later renders.
     */
    public void setAnnotationsEnabled(boolean annotationsEnabled) {
        this.annotationsEnabled = annotationsEnabled;
    }

    /**
     * The existing list is refilled rather than replaced, and all items are rebound so their
     * renders include the new providers' items.
     */
    public void setPageProviders(List<copyCurrentStructure> list) {
        this.pageProviders.clear();
        this.pageProviders.addAll(list);
        notifyDataSetChanged();
    }
}
