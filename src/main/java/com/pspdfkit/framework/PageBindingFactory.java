package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.pspdfkit.utils.Size;

import shared.AssemblyHooks;
import shared.DocumentModel;
import shared.MappedSingleTask;
import shared.MapperFunction;
import shared.NullChecks;
import shared.PageImageInfo;
import shared.SingleTask;

/**
 * Creates page info for images placed on a document page.
 */
public class PageBindingFactory {
    private final Context context;

    private float minPageWidth = 32.f;
    private float minPageHeight = 32.f;

    private boolean fitToScreen = true;

    private float maxWidth = 250.f;
    private float maxHeight = 250.f;

    /**
     * Creates a PageBindingFactory.
     *
     * @param context is the Context used to load the image.
     */
    public PageBindingFactory(Context context) {
        this.context = context;
    }

    /**
     * Sets the maximum width and height to {@code maxSize} and enables fitting the image's aspect ratio into it.
     */
    public PageBindingFactory setMaxSize(float maxSize) {
        // Also re-enables aspect-ratio fitting; the 32 minimum and the page size still clamp the
        // result afterwards.
        maxWidth = maxHeight = maxSize;
        fitToScreen = true;
        return this;
    }

    /**
     * Loads the image at {@code uri} and maps it to page info on the given page.
     *
     * @param document is the target document.
     * @param pageIndex is the page index.
     * @param center is the center of the created rectangle in page coordinates.
     * @param uri is the image to load.
     * @return a single emitting the created page info.
     */
    @NonNull
    @CheckResult
    public SingleTask<PageImageInfo> createBitmapBinding(
            @NonNull final DocumentModel document,
            final int pageIndex,
            @NonNull final PointF center,
            @NonNull Uri uri) {
        SingleTask source = ImageLoader.INSTANCE.load(context, uri);
        MapperFunction mapper = (MapperFunction<LoadedImage, PageImageInfo>) imageDraw ->
                createPageInfo(document, pageIndex, center, imageDraw);
        NullChecks.requireNonNull(mapper, "mapper is null");
        SingleTask mapped = new MappedSingleTask<>(source, mapper);
        MapperFunction assemblyHook = AssemblyHooks.onSingleAssembly;
        // If a global assembly hook is registered, the task it produces is returned instead of the
        // mapped one.
        return assemblyHook != null ? (SingleTask) AssemblyHooks.apply(assemblyHook, mapped) : mapped;
    }

    private PageImageInfo createPageInfo(DocumentModel document, int pageIndex, PointF center, LoadedImage imageDraw)
            throws Exception {
        final Size pageSize = document.getPageSize(pageIndex);
        float width = maxWidth;
        float height = maxHeight;

        if (fitToScreen) {
            final int imageWidth = imageDraw.getWidth();
            final int imageHeight = imageDraw.getHeight();
            final float targetRatio = width / height;
            final float imageRatio = (float) imageWidth / (float) imageHeight;
            // When the ratios are equal the full max size is kept, so a 100x100 image with the
            // default 250x250 target becomes 250x250, not 100x100.
            if (!CommonUtils.floatsEqual(targetRatio, imageRatio)) {
                // Fit the image's aspect ratio into the target size, centered; smaller images keep their size.
                final RectF targetRect = new RectF(0, 0, width, height);
                final RectF imageRect = new RectF(0, 0, imageWidth, imageHeight);
                final RectF result;
                if (imageRect.width() < targetRect.width() && imageRect.height() < targetRect.height()) {
                    result = new RectF(imageRect);
                } else {
                    final float ratio;
                    // Scale by the side that overflows more: 1000x500 into 250x250 gives ratio
                    // 0.25, so 250x125 centered at top 62.5.
                    if (imageRect.width() / imageRect.height() >= targetRect.width() / targetRect.height()) {
                        ratio = (targetRect.width() / imageRect.width());
                    } else {
                        ratio = (targetRect.height() / imageRect.height());
                    }
                    final float newWidth = imageRect.width() * ratio;
                    final float newHeight = imageRect.height() * ratio;
                    final float newLeft = targetRect.left + (targetRect.width() - newWidth) / 2;
                    final float newTop = targetRect.top + (targetRect.height() - newHeight) / 2;
                    result = new RectF(newLeft, newTop, newLeft + newWidth, newTop + newHeight);
                }
                width = result.width();
                height = result.height();
            }
        }

        // Clamping comes after fitting, so the aspect ratio can change here, e.g. a 250x10 fit
        // grows to 250x32.
        width = CommonUtils.clamp(width, minPageWidth, pageSize.width);
        height = CommonUtils.clamp(height, minPageHeight, pageSize.height);

        final RectF rect = UiUtils.createRectCentered(center.x, center.y, width, height);
        // Top is the page height and bottom is 0, a y-up frame in page coordinates; the new rect
        // is pushed inside it.
        final RectF pageRect = new RectF(0, pageSize.height, pageSize.width, 0);

        UiUtils.keepRectWithinBounds(rect, pageRect);
        final PageImageInfo pageBinding = new PageImageInfo(pageIndex, rect, imageDraw.getImage());

        // Negated to match the y-up frame, where top exceeds bottom and RectF.height() is
        // negative.
        pageBinding.setSize(new Size(rect.width(), -rect.height()));

        return pageBinding;
    }

}
