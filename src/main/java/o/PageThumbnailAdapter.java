/*
 * Supplies one thumbnail cell per document page to a RecyclerView and renders each page image
 * asynchronously. onCreateViewHolder builds a FrameLayout that holds an ImageView.
 * onBindViewHolder sets margins and gravity for single-page or dual-page layout and shows a
 * placeholder drawable. It then builds a render request and chains it through ThumbnailMapper,
 * which insets, strokes and may crop the bitmap, and through a fade mapper, delivering the
 * drawable on the Android main thread. The paints and ratios set by updateScale are shared by
 * every mapper, and each holder keeps its pending render handle for the next bind.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PageBinding;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.eb;
import com.pspdfkit.framework.gb;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.ib;
import com.pspdfkit.framework.j6;
import com.pspdfkit.framework.rj;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.vf;
import com.pspdfkit.utils.PdfLog;
import com.pspdfkit.utils.Size;
import com.tevapharm.tevameetings.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.operators.single.SingleObserveOn;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PageThumbnailAdapter extends RecyclerView.Adapter {

    private static final String TAG = "PSPDFKit.ThumbnailGrid";
    private static final float ROUNDED_CORNER_RADIUS_PIXELS = 15.0f;

    @NonNull private final ArrayList<AnnotationType> annotationTypes;
    @NonNull private final Context context;
    /**
     * Built once by uf.a from the configuration and document. Its page color and invert flag are
     * copied into backgroundColor and invertColors below, and it goes into every render request.
     */
    @NonNull private final RequestState requestState;
    @Nullable
    private OnPageClickListener listener;
    @ColorInt
    private int backgroundColor;
    private boolean invertColors;
    /**
     * These are ratios of the thumbnail area, set by updateScale: stroke widths and the corner
     * radius divided by thumbnailWidth*thumbnailHeight. ThumbnailMapper multiplies them by the
     * rendered bitmap's area.
     */
    private float borderStrokeScale;
    private float fillStrokeScale;
    private float cornerRadiusScale;
    /**
     * Holds borderPaint's stroke width truncated to int at construction. onCreateViewHolder adds
     * it on both sides of each cell, and updateScale does not refresh it.
     */
    private int borderWidth;
    private int pageSpacing;
    private int thumbnailWidth;
    private int thumbnailHeight;
    @NonNull private Paint pageFillPaint;
    @NonNull private Paint borderPaint;
    @NonNull private Paint bitmapPaint;
    /**
     * Read on each bind, so changing it affects only thumbnails bound afterwards.
     */
    public boolean grayscale = false;

    @NonNull public final ha documentSource;
    public boolean rightToLeft;
    public boolean dualPage;
    private boolean rightEdgeBinding;
    /**
     * Its colors and size reach the paints and thumbnail fields only when updateScale runs, so
     * assign a new style and then call updateScale.
     */
    public j6 thumbnailStyle;
    /**
     * The annotations from every provider for a page are added to that page's render request, in
     * list order.
     */
    @NonNull public List<PageStructure> annotationProviders = new ArrayList<>();
    public int currentPage;

    /**
     * In dual-page mode this maps a page to the first index of its spread before comparing it with
     * currentPage. Left to right gives 0,1→0, 2,3→2 and 4,5→4; right to left gives 0→0, 1,2→1 and
     * 3,4→3. Outside dual-page mode the index is compared unchanged.
     */
    private boolean isCurrentPage(final int pageIndex) {
        int indexToCheck = pageIndex;
        if (dualPage) {
            if (indexToCheck == 0 || (indexToCheck == 1 && !rightToLeft)) {
                indexToCheck = 0;
            } else {
                indexToCheck = rightToLeft ^ !(indexToCheck % 2 == 0) ? indexToCheck - 1 : indexToCheck;
            }
        }
        return indexToCheck == currentPage;
    }

    /**
     * Receives the page index stored in the clicked image view's tag.
     */
    public interface OnPageClickListener {
        void onPageClick(int pageIndex);
    }

    /**
     * currentPage defaults to 0 when null, and thumbnailStyle defaults to a new j6 built from
     * context. updateScale runs last because it reads thumbnailStyle and the paints assigned
     * above.
     */
    public PageThumbnailAdapter(
            @NonNull final Context context,
            @NonNull final ha documentSource,
            final int pageSpacing,
            @NonNull final Paint pageFillPaint,
            @NonNull final Paint borderPaint,
            @NonNull final PdfConfiguration configuration,
            @Nullable final OnPageClickListener listener,
            @Nullable final j6 thumbnailStyle,
            @Nullable final Integer currentPage) {
        this.context = context;
        this.documentSource = documentSource;
        this.pageSpacing = pageSpacing;
        requestState = uf.a(configuration, documentSource);

        backgroundColor = requestState.pageColor;
        invertColors = requestState.invertColors;

        annotationTypes = new ArrayList<>(configuration.MediaBrowserCompat$CustomActionResultReceiver());

        this.pageFillPaint = pageFillPaint;
        this.borderPaint = borderPaint;
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setStyle(Paint.Style.FILL);
        this.bitmapPaint.setFilterBitmap(true);

        this.listener = listener;

        this.borderWidth = (int) borderPaint.getStrokeWidth();

        this.dualPage = vf.a(context, documentSource, configuration);
        this.rightToLeft = configuration.onActivityResult();
        this.thumbnailStyle = thumbnailStyle == null ? new j6(context) : thumbnailStyle;
        this.currentPage = currentPage != null ? currentPage : 0;
        // Passed to the boolean overload of c.a, which chooses margin side, gravity and crop side
        // for inner pages of a spread.
        this.rightEdgeBinding = documentSource.getPageBinding() == PageBinding.RIGHT_EDGE;

        updateScale();
    }

    /**
     * Copies the style's colors into the shared fill and border paints, then turns their stroke
     * widths and the fixed corner radius into per-area ratios. Example: a 100x140 thumbnail (area
     * 14000) with border stroke 4 gives 4/14000, and a 100x140 render turns that back into a
     * border of about 4 px. Existing cells keep the size chosen in onCreateViewHolder.
     */
    public void updateScale() {
        pageFillPaint.setColor(thumbnailStyle.a);
        borderPaint.setColor(thumbnailStyle.b);
        thumbnailWidth = thumbnailStyle.c;
        thumbnailHeight = thumbnailStyle.d;
        int size = thumbnailWidth * thumbnailHeight;
        borderStrokeScale = borderPaint.getStrokeWidth() / size;
        fillStrokeScale = pageFillPaint.getStrokeWidth() / size;
        cornerRadiusScale = ROUNDED_CORNER_RADIUS_PIXELS / size;
    }

    @Override
    public int getItemCount() {
        // There is one item per page, so the adapter position is the page index throughout.
        return documentSource.getPageCount();
    }

    /**
     * Outside dual-page mode, a lone page gets no margin, the first page gets spacing only on its
     * right, and the last only on its left; every other page gets it on both sides. The holder's
     * render handle is always replaced, by the new subscription or by EmptyDisposable on early
     * return.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        final PageViewHolder holder = (PageViewHolder) viewHolder;
        // The handle from this holder's previous bind, which is null on the first bind, is passed
        // to c.a before any new render starts.
        c.a(holder.renderDisposable);
        // First and last pages use the page-count overload of c.a, and inner pages use the binding
        // overload. A true result puts pageSpacing right of the first page, left of the last page,
        // and left of an inner page. A false result gives the first and last pages none and an
        // inner page spacing on its right.
        if (dualPage) {
            if (position == 0) {
                if (c.a(position, rightToLeft, documentSource.getPageCount())) {
                    ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 0, pageSpacing, 0);
                } else {
                    ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 0, 0, 0);
                }
            } else if (position == documentSource.getPageCount() - 1) {
                if (!c.a(position, rightToLeft, documentSource.getPageCount())) {
                    ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 0, 0, 0);
                } else {
                    ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(pageSpacing, 0, 0, 0);
                }
            } else {
                if (c.a(position, rightToLeft, rightEdgeBinding)) {
                    ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(pageSpacing, 0, 0, 0);
                } else {
                    ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 0, pageSpacing, 0);
                }
            }
        } else if (documentSource.getPageCount() == 1) {
            ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else if (position == 0) {
            ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(0, 0, pageSpacing, 0);
        } else if (position == documentSource.getPageCount() - 1) {
            ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(pageSpacing, 0, 0, 0);
        } else {
            ((RecyclerView.LayoutParams) holder.container.getLayoutParams()).setMargins(pageSpacing, 0, pageSpacing, 0);
        }
        final Size size = documentSource.getPageSize(position);
        final boolean isCurrentPage = isCurrentPage(position);
        boolean isOnRightInDualPageMode = false;
        boolean isOnLeftInDualPageMode = false;
        // Uses the same checks as the margins. A true page-count check centers the image;
        // otherwise a true binding check aligns it to the end, beside its left margin, and a false
        // one to the start. The two flags record the side for the placeholder.
        if (dualPage) {
            final int gravity;
            if (c.a(position, rightToLeft, documentSource.getPageCount())) {
                gravity = Gravity.CENTER;
            } else {
                if (c.a(position, rightToLeft, rightEdgeBinding)) {
                    gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    isOnRightInDualPageMode = true;
                } else {
                    gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    isOnLeftInDualPageMode = true;
                }
            }
            ((FrameLayout.LayoutParams) holder.imageView.getLayoutParams()).gravity = gravity;
        }

        final int bg;
        // When invertColors is set, the background color passes through uf.e before reaching the
        // placeholder.
        if (invertColors) {
            bg = uf.e(backgroundColor);
        } else {
            bg = backgroundColor;
        }
        // This placeholder stays until the render arrives. For the current page, borderPaint takes
        // the place of pageFillPaint.
        final Drawable drawable =
                new rj(
                        bg, (int) size.width, (int) size.height,
                        isCurrentPage ? borderPaint : pageFillPaint,
                       borderPaint,
                        ROUNDED_CORNER_RADIUS_PIXELS,
                        isCurrentPage,
                        isOnLeftInDualPageMode,
                        isOnRightInDualPageMode);
        holder.imageView.setImageDrawable(drawable);

        // The string resource is formatted with the one-based page number, so position 0 gives 1.
        holder.imageView.setContentDescription(context.getResources().getString(2132017642, position + 1));

        final ImageView imageView = holder.imageView;

        final ha documentSource = this.documentSource;
        // Return if the image height is zero as nothing will be shown.
        if (documentSource == null || thumbnailHeight == 0) {
            // No render starts, so this bind updates neither the bitmap tag nor the page-index
            // tag.
            holder.renderDisposable = EmptyDisposable.INSTANCE;
            return;
        }

        // Calculate width
        final Size pageSize = documentSource.getPageSize(position);
        // Width follows the page's aspect ratio at the fixed thumbnail height. For example, a
        // 612x792 page at height 140 gives 0.773*140, which is 108; Math.max keeps very tall pages
        // at least 1 px wide.
        final double pageAspectRatio = (double) pageSize.width / pageSize.height;
        final int width = Math.max((int) (thumbnailHeight * pageAspectRatio), 1);

        // getDrawable here returns the placeholder set just above, and it goes with this timestamp
        // to the fade mapper.
        final long prevDrawableCreationTime = SystemClock.uptimeMillis();
        final Drawable oldDrawable = imageView.getDrawable();
        // The bitmap tagged by this view's previous bind is handed to b.h().a. Then two bitmaps of
        // equal size are requested: targetBitmap for the render request, and initialBitmap as the
        // canvas ThumbnailMapper draws on.
        b.h().a((Bitmap) imageView.getTag(R.id.pspdf__tag_key_bitmap));

        final Bitmap targetBitmap = b.h().a(width, thumbnailHeight);

        final Bitmap initialBitmap = b.h().a(width, thumbnailHeight);
        // The next bind of this view reads the bitmap tag, and PageViewHolder.onClick reads the
        // page-index tag.
        imageView.setTag(R.id.pspdf__tag_key_bitmap, targetBitmap);
        imageView.setTag(R.id.pspdf__tag_key_page_index, position);
        // The request carries the page, requestState, targetBitmap's width and height and the
        // configured annotation types.
        final gb.a renderRequestBuilder =
                (ib.b) ((ib.b) ((ib.b) ((ib.b) ((ib.b) new ib.b(documentSource, position).c(10))
                        .a_4(requestState)
                        .b(targetBitmap.getWidth()))
                        .a(targetBitmap.getHeight()))
                        .a(Integer.valueOf(0)))
                        .a(annotationTypes);

        // Collect the annotations of every provider for this page.
        final List annotations = new ArrayList<>();
        if (documentSource != null) {
            // Duplicates across providers are kept, and empty lists add nothing.
            for (PageStructure structure : annotationProviders) {
                final List pageAnnotations = structure.getAnnotations(documentSource, position);
                if (!pageAnnotations.isEmpty()) {
                    annotations.addAll(pageAnnotations);
                }
            }
        }
        // The grayscale flag is read now, not when the render runs.
        final ib renderRequest = ((ib.b) ((ib.b) renderRequestBuilder.a(annotations)).a(grayscale)).b();

        // Weak ref for the image view.
        final WeakReference<ImageView> imageViewReference = new WeakReference<>(imageView);

        // Render image.
        final DeferredResult rendering = eb.a(renderRequest);
        final TaskScheduler renderScheduler = b.q().a();
        NullChecks.requireNonNull(renderScheduler, "scheduler is null");
        final DeferredResult observedRendering = new SingleObserveOn<>(rendering, renderScheduler);
        // Each stage is passed through PluginHooks.applyHook when singleAssemblyHook is set, and
        // the hook is read again for every stage.
        final ValueMapper observeHook = PluginHooks.singleAssemblyHook;
        final DeferredResult hookedRendering = observeHook != null
                ? (DeferredResult) PluginHooks.applyHook(observeHook, observedRendering)
                : observedRendering;

        // isCurrentPage(position) becomes the mapper's rounded flag. The paints are shared
        // references, so a later updateScale also recolors mappers that have not run yet.
        final ThumbnailMapper thumbnailMapper =
                new ThumbnailMapper(
                        pageFillPaint,
                        borderPaint,
                        bitmapPaint,
                        isCurrentPage(position),
                        initialBitmap,
                        borderStrokeScale,
                        fillStrokeScale,
                        cornerRadiusScale,
                        position,
                        documentSource,
                        dualPage,
                        rightToLeft,
                        rightEdgeBinding);
        NullChecks.requireNonNull(thumbnailMapper, "mapper is null");
        final DeferredResult mappedThumbnail = new MappedResult<>(hookedRendering, thumbnailMapper);
        final ValueMapper thumbnailHook = PluginHooks.singleAssemblyHook;
        final DeferredResult hookedThumbnail = thumbnailHook != null
                ? (DeferredResult) PluginHooks.applyHook(thumbnailHook, mappedThumbnail)
                : mappedThumbnail;

        final FadeDrawables.ThumbnailFadeMapper fadeMapper =
                new FadeDrawables.ThumbnailFadeMapper(
                        imageView.getResources(),
                        true,
                        prevDrawableCreationTime,
                        oldDrawable);
        NullChecks.requireNonNull(fadeMapper, "mapper is null");
        final DeferredResult fadedThumbnail = new MappedResult<>(hookedThumbnail, fadeMapper);
        final ValueMapper fadeHook = PluginHooks.singleAssemblyHook;
        final DeferredResult hookedFade = fadeHook != null
                ? (DeferredResult) PluginHooks.applyHook(fadeHook, fadedThumbnail)
                : fadedThumbnail;

        final TaskScheduler mainThread = AndroidSchedulers.mainThread();
        NullChecks.requireNonNull(mainThread, "scheduler is null");
        final DeferredResult observedOnMainThread = new SingleObserveOn<>(hookedFade, mainThread);
        final ValueMapper mainThreadHook = PluginHooks.singleAssemblyHook;
        final DeferredResult hookedMainThread = mainThreadHook != null
                ? (DeferredResult) PluginHooks.applyHook(mainThreadHook, observedOnMainThread)
                : observedOnMainThread;

        // The handle is kept on the holder so the next bind of this cell hands it to c.a. A failed
        // render is only logged, which leaves the placeholder in place.
        holder.renderDisposable =
                hookedMainThread.subscribe(
                        (ResultCallback<Drawable>) renderedDrawable -> {
                            // The view may be collected before the render completes, and then the
                            // result is dropped.
                            final ImageView targetView = imageViewReference.get();
                            if (targetView != null) {
                                targetView.setImageDrawable(renderedDrawable);

                                // Gravity is set again with the same rule as during bind, reading
                                // the page count at delivery time.
                                if (dualPage) {
                                    if (c.a(position, rightToLeft, PageThumbnailAdapter.this.documentSource.getPageCount())) {
                                        ((FrameLayout.LayoutParams) targetView.getLayoutParams()).gravity = Gravity.CENTER;
                                    } else {
                                        if (c.a(position, rightToLeft, rightEdgeBinding)) {
                                            ((FrameLayout.LayoutParams) targetView.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                                        } else {
                                            ((FrameLayout.LayoutParams) targetView.getLayoutParams()).gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                                        }
                                    }
                                }
                            }
                        },
                        (ResultCallback<Throwable>) throwable ->
                                PdfLog.e(TAG, throwable, "Failed to render thumbnail image!"));
    }

    /**
     * Each cell is sized once from the thumbnail size plus the border on both sides; for example,
     * 100x140 with border 2 gives 104x144. The margins set here are overwritten on every bind.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final FrameLayout layout = new FrameLayout(context);
        final RecyclerView.LayoutParams params =
                new RecyclerView.LayoutParams(
                        borderWidth * 2 + thumbnailWidth, borderWidth * 2 + thumbnailHeight);
        params.setMargins(pageSpacing, 0, pageSpacing, 0);
        layout.setLayoutParams(params);
        final ImageView imageView = new ImageView(context);
        // Full height with wrap_content width, together with adjustViewBounds and FIT_CENTER, lets
        // the image width follow the drawable's aspect ratio inside the cell.
        final FrameLayout.LayoutParams imageViewParameters =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageViewParameters.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageViewParameters);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(null);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        layout.addView(imageView);

        return new PageViewHolder(layout, imageView, listener);
    }

    /**
     * Holds the cell, its image view and the render handle of its latest bind. The click listener
     * is attached to the image view, not the container.
     */
    static final class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final FrameLayout container;
        private final ImageView imageView;
        private final OnPageClickListener listener;
        @Nullable private SubscriptionHandle renderDisposable;

        PageViewHolder(
                @NonNull final FrameLayout container,
                @NonNull final ImageView imageView,
                @Nullable final OnPageClickListener listener) {
            super(container);
            this.container = container;
            this.imageView = imageView;
            this.imageView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(final View v) {
            // Clicks are ignored when there is no listener or no page-index tag; only binds that
            // start a render set that tag.
            if (listener != null && imageView.getTag(R.id.pspdf__tag_key_page_index) != null) {
                listener.onPageClick((int) imageView.getTag(R.id.pspdf__tag_key_page_index));
            }
        }
    }

    /**
     * Applied to each rendered bitmap. It draws the bitmap inset into the preallocated target and
     * outlines it with a copy of the fill paint; for the current page it adds a rounded rectangle
     * in bitmapPaint and a rounded border. In dual-page mode it may crop one edge.
     */
    static final class ThumbnailMapper implements ValueMapper {

        @NonNull private final Paint strokePaint;
        @NonNull private final Paint clipPaint;
        @NonNull private final Paint bitmapPaint;
        /**
         * Holds the adapter's dualPage flag.
         */
        private final boolean cropEdge;
        @NonNull private final Bitmap target;
        /**
         * insetRatio comes from the border paint and strokeRatio from the fill paint; both scale
         * with the rendered pixel area.
         */
        private final float insetRatio;
        private final float strokeRatio;
        private final float cornerRatio;
        private final int pageIndex;
        /**
         * True only for the current page, as computed by isCurrentPage.
         */
        private final boolean rounded;
        private final PagedContent documentSource;
        private final boolean rightToLeft;
        private final boolean rightEdgeBinding;

        ThumbnailMapper(
                @NonNull final Paint pageFillPaint,
                @NonNull final Paint borderPaint,
                @NonNull final Paint bitmapPaint,
                final boolean rounded,
                @NonNull final Bitmap target,
                final float strokeWidthRatioBorder,
                final float strokeWidthRatioFill,
                final float cornerRadiusRatio,
                final int pageIndex,
                @Nullable final PagedContent documentSource,
                final boolean dualPage,
                final boolean rightToLeft,
                final boolean rightEdgeBinding) {
            this.strokePaint = pageFillPaint;
            this.clipPaint = borderPaint;
            this.bitmapPaint = bitmapPaint;
            this.rounded = rounded;
            this.target = target;
            this.insetRatio = strokeWidthRatioBorder;
            this.strokeRatio = strokeWidthRatioFill;
            this.cornerRatio = cornerRadiusRatio;
            this.pageIndex = pageIndex;
            this.documentSource = documentSource;
            this.cropEdge = dualPage;
            this.rightToLeft = rightToLeft;
            this.rightEdgeBinding = rightEdgeBinding;
        }

        @Override
        public Object apply(final Object value) throws Exception {
            final Bitmap bitmap = (Bitmap) value;
            // Ratios times area give pixel sizes. With a 100x140 thumbnail and a 100x140 render, a
            // border ratio of 4/14000 gives a border of about 4, truncated to int, and an inset of
            // half that, about 2. A 15/14000 corner ratio gives a radius of about 15. A render
            // with twice the area doubles them all.
            final int pixels = bitmap.getWidth() * bitmap.getHeight();
            final int strokeWidthBorder = (int) (pixels * insetRatio);
            final int strokeWidthBitmap = (int) (strokeWidthBorder * .5);
            final int strokeWidthStroke = (int) (pixels * strokeRatio);
            final int cornerRadius = (int) (pixels * cornerRatio);

            // Initialize the drawing canvas.
            final Canvas canvas = new Canvas(target);

            // Rectangle covering the whole rendered bitmap.
            final Rect destinationRectangle = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final android.graphics.RectF destinationRectangleF = new android.graphics.RectF(destinationRectangle);

            // Rectangle inset by half the border width, the image is drawn into it.
            final Rect sourceRectangle =
                    new Rect(
                            strokeWidthBitmap,
                            strokeWidthBitmap,
                            bitmap.getWidth() - strokeWidthBitmap,
                            bitmap.getHeight() - strokeWidthBitmap);
            final android.graphics.RectF sourceRectangleF = new android.graphics.RectF(sourceRectangle);

            // Drawn before the bitmap, so it shows only in the inset margin around the image.
            if (rounded) {
                canvas.drawRoundRect(destinationRectangleF, cornerRadius, cornerRadius, bitmapPaint);
            }
            // Draw image.
            canvas.drawBitmap(bitmap, destinationRectangle, sourceRectangle, bitmapPaint);

            // Create paint object for drawing stroke.
            final Paint newStrokePaint = new Paint(strokePaint);
            // A copy is used so the shared paint's stroke width, which updateScale reads, stays
            // unchanged.
            newStrokePaint.setStrokeWidth(strokeWidthStroke);

            // Draw stroke
            canvas.drawRect(sourceRectangleF, newStrokePaint);

            if (rounded) {
                // Copied for the same reason as the stroke paint.
                final Paint newClipPaint = new Paint(clipPaint);
                newClipPaint.setStrokeWidth(strokeWidthBorder);
                canvas.drawRoundRect(destinationRectangleF, cornerRadius, cornerRadius, newClipPaint);
            }
            // Cropping happens when documentSource is null or the page-count check is false. A
            // true binding check trims the right edge, otherwise the left edge is trimmed. For
            // example, width 100 with inset 2 keeps x 0..98, or x 2..100.
            if (cropEdge && (documentSource == null || !c.a(pageIndex, rightToLeft, documentSource.getPageCount()))) {
                if (c.a(pageIndex, rightToLeft, rightEdgeBinding)) {
                    return Bitmap.createBitmap(
                            target,
                            0,
                            0,
                            target.getWidth() - strokeWidthBitmap,
                            target.getHeight());
                } else {
                    return Bitmap.createBitmap(
                            target,
                            strokeWidthBitmap,
                            0,
                            target.getWidth() - strokeWidthBitmap,
                            target.getHeight());
                }
            } else {
                // The target itself is returned, not a copy.
                return target;
            }
        }
    }
}
