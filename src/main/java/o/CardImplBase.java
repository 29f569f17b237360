/*
 * Draws a card's rounded background and shadow through a RoundRectShadowDrawable stored as the
 * delegate's background, and keeps the delegate's padding and minimum size in step with that
 * drawable. initStatics installs a static helper that paints a rounded rectangle from four
 * quarter-circle arcs and three rectangles, reusing cornerRect. initialize creates the drawable
 * and sets it on the delegate; every other per-view method reads it back from there, so initialize
 * has to run first. Changes to radius, maximum shadow size or compat padding finish with
 * updatePadding, which pushes the drawable's padding and computed minimum size to the view.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class CardImplBase implements CardImpl {

    /**
     * Scratch rectangle reused for every corner arc instead of allocating one per draw.
     */
    final RectF cornerRect;

    public CardImplBase() {
        cornerRect = new RectF();
    }

    // do nothing
    @Override
    public void onLayoutChanged(CardDelegate cardView) {}

    @Override
    public void initStatics() {
        // Assigned to a static field, so the helper from the last call is used by every
        // RoundRectShadowDrawable, and it draws with that instance's cornerRect.
        RoundRectShadowDrawable.roundRectHelper =
                new RoundRectShadowDrawable.RoundRectHelper() {
                    @Override
                    public final void drawRoundRect(
                            Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                        float twoRadius = cornerRadius * 2.0F;
                        // Distance between neighbouring corner centres along the top edge, less
                        // one pixel; for bounds 100 wide and radius 8 it is 100 - 16 - 1 = 83.
                        float innerWidth = bounds.width() - twoRadius - 1.0F;
                        float height = bounds.height();
                        // Corners and the top and bottom strips are only drawn for a radius of at least one pixel
                        if (cornerRadius >= 1.0F) {
                            // Arcs use the radius plus half a pixel: radius 8 gives 8.5, so
                            // cornerRect becomes a 17 by 17 square centred on the origin.
                            float roundedCornerRadius = cornerRadius + 0.5F;
                            float negRoundedCornerRadius = -roundedCornerRadius;
                            cornerRect.set(
                                    negRoundedCornerRadius,
                                    negRoundedCornerRadius,
                                    roundedCornerRadius,
                                    roundedCornerRadius);
                            int saved = canvas.save();
                            // Moves the origin to the top-left corner centre; an arc starting at
                            // 180 degrees and sweeping 90 then fills the top-left quarter.
                            canvas.translate(
                                    bounds.left + roundedCornerRadius, bounds.top + roundedCornerRadius);
                            canvas.drawArc(cornerRect, 180.0F, 90.0F, true, paint);
                            // Each move along the current x axis followed by a 90 degree turn
                            // places the same arc on the next corner clockwise: top-right, then
                            // bottom-right, then bottom-left.
                            canvas.translate(innerWidth, 0.0F);
                            canvas.rotate(90.0F);
                            canvas.drawArc(cornerRect, 180.0F, 90.0F, true, paint);
                            // The vertical edge length, height minus both radii minus one, is used
                            // here because after the first turn the x axis points down.
                            canvas.translate(height - twoRadius - 1.0F, 0.0F);
                            canvas.rotate(90.0F);
                            canvas.drawArc(cornerRect, 180.0F, 90.0F, true, paint);
                            canvas.translate(innerWidth, 0.0F);
                            canvas.rotate(90.0F);
                            canvas.drawArc(cornerRect, 180.0F, 90.0F, true, paint);
                            // Drops all translations and rotations so the strips below are drawn
                            // in plain bounds coordinates.
                            canvas.restoreToCount(saved);
                            // Top strip between the corner arcs, widened by one pixel at each end
                            // so it meets them, and as deep as the rounded radius.
                            canvas.drawRect(
                                    bounds.left + roundedCornerRadius - 1.0F,
                                    bounds.top,
                                    bounds.right - roundedCornerRadius + 1.0F,
                                    bounds.top + roundedCornerRadius,
                                    paint);
                            canvas.drawRect(
                                    bounds.left + roundedCornerRadius - 1.0F,
                                    bounds.bottom - roundedCornerRadius,
                                    bounds.right - roundedCornerRadius + 1.0F,
                                    bounds.bottom,
                                    paint);
                        }
                        // Middle band across the full width; it is drawn even when the radius is
                        // below one, and for radius 0 it covers the whole bounds.
                        canvas.drawRect(
                                bounds.left,
                                bounds.top + cornerRadius,
                                bounds.right,
                                bounds.bottom - cornerRadius,
                                paint);
                    }
                };
    }

    @Override
    public void initialize(
            CardDelegate cardView,
            Context context,
            ColorStateList backgroundColor,
            float radius,
            float elevation,
            float maxElevation) {
        RoundRectShadowDrawable cardBackground =
                createBackground(context, backgroundColor, radius, elevation, maxElevation);
        // The flag is copied before invalidating so the next draw uses it.
        cardBackground.addPadding = cardView.getUseCompatPadding();
        cardBackground.invalidateSelf();
        cardView.setCardBackground(cardBackground);
        // Has to follow setCardBackground, because updatePadding reads the drawable back from the
        // delegate.
        updatePadding(cardView);
    }

    private RoundRectShadowDrawable createBackground(
            Context context,
            ColorStateList backgroundColor,
            float radius,
            float elevation,
            float maxElevation) {

        return new RoundRectShadowDrawable(
                context.getResources(), backgroundColor, radius, elevation, maxElevation);
    }

    @Override
    public void updatePadding(CardDelegate cardView) {
        Rect shadowPadding = new Rect();
        // Padding comes from the drawable, so it includes whatever shadow space the drawable
        // reports.
        getBackground(cardView).getPadding(shadowPadding);
        // Minimum sizes are rounded up, so 37.2 becomes 38 and the shadow is never clipped by
        // truncation.
        cardView.setMinWidthHeight((int) Math.ceil(getMinWidth(cardView)), (int) Math.ceil(getMinHeight(cardView)));
        cardView.setPadding(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom);
    }

    @Override
    public void updateUseCompatPadding(CardDelegate cardView) {
        RoundRectShadowDrawable cardBackground = getBackground(cardView);
        cardBackground.addPadding = cardView.getUseCompatPadding();
        cardBackground.invalidateSelf();
        updatePadding(cardView);
    }

    @Override
    public void setBackgroundColor(CardDelegate cardView, ColorStateList color) {
        RoundRectShadowDrawable background = getBackground(cardView);
        background.setBackground(color);
        background.invalidateSelf();
    }

    @Override
    public ColorStateList getBackgroundColor(CardDelegate cardView) {
        return getBackground(cardView).backgroundColor;
    }

    @Override
    public void setRadius(CardDelegate cardView, float radius) {
        RoundRectShadowDrawable background = getBackground(cardView);
        // Negative values are rejected before the drawable is touched.
        if (radius < 0.0F) {
            throw new IllegalArgumentException("Invalid radius " + radius + ". Must be >= 0");
        } else {
            // Rounds to the nearest whole pixel: 3.4 gives 3 and 3.5 gives 4.
            float roundedRadius = (float) ((int) (radius + 0.5F));
            // The drawable is only marked dirty and redrawn when the rounded radius changes, but
            // padding is recomputed either way.
            if (background.cornerRadius != roundedRadius) {
                background.cornerRadius = roundedRadius;
                background.dirty = true;
                background.invalidateSelf();
            }

            updatePadding(cardView);
        }
    }

    @Override
    public float getRadius(CardDelegate cardView) {
        return getBackground(cardView).cornerRadius;
    }

    @Override
    public void setShadowSize(CardDelegate cardView, float size) {
        RoundRectShadowDrawable background = getBackground(cardView);
        // Keeps the current maximum and changes only the shadow size.
        background.setShadowSize(size, background.rawMaxShadowSize);
    }

    @Override
    public float getShadowSize(CardDelegate cardView) {
        return getBackground(cardView).rawShadowSize;
    }

    @Override
    public void setMaxShadowSize(CardDelegate cardView, float size) {
        RoundRectShadowDrawable background = getBackground(cardView);
        background.setShadowSize(background.rawShadowSize, size);
        updatePadding(cardView);
    }

    @Override
    public float getMaxShadowSize(CardDelegate cardView) {
        return getBackground(cardView).rawMaxShadowSize;
    }

    @Override
    public float getMinWidth(CardDelegate cardView) {
        RoundRectShadowDrawable background = getBackground(cardView);
        float content = background.rawMaxShadowSize;
        // Width is 2 * max(m, r + i + m/2) + 2 * (m + i), with m the maximum shadow, r the corner
        // radius and i the inset. For m = 4, r = 8 and i = 1 that is 2 * 11 + 2 * 5 = 32.
        return Math.max(
                content,
                background.cornerRadius
                        + background.insetShadow
                        + content / 2.0F)
                * 2.0F
                + (background.rawMaxShadowSize
                + background.insetShadow)
                * 2.0F;
    }

    @Override
    public float getMinHeight(CardDelegate cardView) {
        RoundRectShadowDrawable background = getBackground(cardView);
        float content = background.rawMaxShadowSize;
        // Same as the width, but the shadow is scaled by 1.5 vertically. For m = 4, r = 8 and i =
        // 1 that is 2 * max(4, 12) + 2 * (6 + 1) = 38.
        return Math.max(
                content,
                background.cornerRadius
                        + background.insetShadow
                        + content * 1.5F / 2.0F)
                * 2.0F
                + (background.rawMaxShadowSize * 1.5F
                + background.insetShadow)
                * 2.0F;
    }

    private RoundRectShadowDrawable getBackground(CardDelegate cardView) {
        // Throws ClassCastException if the delegate's background is not a RoundRectShadowDrawable.
        return (RoundRectShadowDrawable) cardView.getCardBackground();
    }
}
