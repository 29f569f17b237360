package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import compat.CutoutData;
import compat.InsetsViewHelper;
import compat.WindowInsetsData;

/**
 * Draws a magnified snapshot of the visible content on top of the given view.
 */
public class Magnifier {

    /** Call when the magnifier should be shown. */
    public void show() {
        overlay.show();
    }

    /** Call when the magnifier should be hidden. */
    public void dismiss() {
        overlay.dismiss();
    }

    private final View view;

    private float offsetX = 0;
    private float offsetY = 0;

    private final float halfWidth;
    private final float halfHeight;
    private final float cornerRadius;

    /**
     * The scaling factor used for the magnifier content.
     */
    private float scale = 1.25f;

    private float touchX;
    private float touchY;

    private final MagnifierOverlay overlay;

    private int yOffset = 0;

    Magnifier(final View view) {
        CommonUtils.checkNotNull(view, "View to magnify may not be null.");
        this.view = view;
        InsetsViewHelper.setInsetsListener(view, this::onApplyWindowInsets);
        final Context context = view.getContext();
        overlay = new MagnifierOverlay(view);
        halfWidth = UiUtils.dpToPx(context, 100) / 2.0f;
        halfHeight = UiUtils.dpToPx(context, 48) / 2.0f;
        offsetX = UiUtils.dpToPx(context, 0);
        // A negative value places the magnifier 42dp above the touch point.
        offsetY = UiUtils.dpToPx(context, -42);
        cornerRadius = UiUtils.dpToPx(context, 8);
    }

    /** Remembers the cutout inset so the magnifier is kept below it. */
    private WindowInsetsData onApplyWindowInsets(final View v, final WindowInsetsData insets) {
        final CutoutData displayCutout = insets.getCutout();
        if (displayCutout != null) {
            // Without a cutout, the last known inset is kept.
            yOffset = displayCutout.getSafeTopInset();
        }

        return insets.consumeCutout();
    }

    private final int[] location = new int[2];
    private Matrix matrix = new Matrix();

    private boolean visible = false;

    private Bitmap bitmap;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Path clipPath = new Path();
    private RectF magnifierRect = new RectF();

    /**
     * Captures a snapshot of the visible content and shows the magnifier at the given x, y. The
     * magnifier is kept within the bounds of the view.
     *
     * @param x the x coordinate (NOT relative to the view's scroll state)
     * @param y the y coordinate (NOT relative to the view's scroll state)
     */
    public void showAt(final float x, final float y) {
        final View root = view.getRootView();
        final boolean initialMagnifierVisibility = visible;
        // The magnifier is hidden while the snapshot is taken so it doesn't capture itself.

        root.setDrawingCacheEnabled(true);
        root.setDrawingCacheBackgroundColor(Color.WHITE);
        root.buildDrawingCache(true);
        visible = false;
        Bitmap cache = root.getDrawingCache(false);
        // Restores the earlier state so this snapshot doesn't change visibility on its own.
        visible = initialMagnifierVisibility;
        if (cache != null) {
            // The copy is made while the cache is still enabled, before it is turned off below.
            cache = Bitmap.createBitmap(cache);
        }
        root.setDrawingCacheEnabled(false);
        // A null cache leaves bitmap null, so drawMagnifier draws nothing until the next snapshot.
        bitmap = cache;
        visible = true;
        this.touchX = (int) x;
        this.touchY = (int) y;
        view.invalidate();
    }

    /** Hides the magnifier. */
    public void hide() {
        visible = false;
        view.invalidate();
    }

    /** Draws the magnifier at the current position. */
    public void drawMagnifier(final Canvas canvas) {
        // Does nothing while hidden or when no snapshot could be taken.
        if (visible && bitmap != null) {
            canvas.save();
            float magnifierX = CommonUtils.clamp(this.touchX, this.halfWidth - this.offsetX, view.getWidth() - this.halfWidth - this.offsetX);
            // The lower bound keeps the top edge at yOffset. With halfHeight 24dp and offsetY
            // -42dp, the centre is at least 66dp + yOffset, so the top lands at yOffset.
            float magnifierY = CommonUtils.clamp(this.touchY, this.halfHeight - this.offsetY + yOffset, view.getHeight() - this.halfHeight - this.offsetY);
            this.magnifierRect.set(magnifierX - this.halfWidth, magnifierY - this.halfHeight, magnifierX + this.halfWidth, magnifierY + this.halfHeight);
            // Adds the scroll because the canvas is in scrolled content coordinates.
            this.magnifierRect.offset(view.getScrollX() + this.offsetX, view.getScrollY() + this.offsetY);
            // Drawn before clipping so the overlay frame isn't cut by the rounded clip.
            overlay.drawAt(canvas, this.magnifierRect.left, this.magnifierRect.top);

            clipPath.reset();
            clipPath.addRoundRect(this.magnifierRect, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);

            view.getLocationInWindow(location);
            // Lines the window-sized snapshot up with the view, shifted by the same offset as the
            // magnifier box.
            canvas.translate(view.getScrollX() - location[0] + this.offsetX, view.getScrollY() - location[1] + this.offsetY);
            matrix.reset();
            // Scales about the touch point in window coordinates, so the touched pixel stays fixed
            // while the rest grows 1.25 times.
            matrix.postScale(this.scale, this.scale, touchX + location[0], touchY + location[1]);
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.restore();
        }
    }

}
