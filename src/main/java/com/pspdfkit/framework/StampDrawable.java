/*
 * Draws a text stamp annotation as a shape with a title and an optional subtitle taken from the
 * string under key 6001. The constructor rejects stamps where key 4000 holds no stamp type and key
 * 6002 no string, and fixes a style from the predefined stamp type: accepted and rejected shapes
 * only without a subtitle, a signature shape for the three types in signatureTypes, otherwise a
 * rounded rectangle. All paths, paints and text rects are built in onBoundsChange, so nothing is
 * drawn until the bounds are non-empty, and draw renders only the parts that exist. Intrinsic size
 * is -1 until setIntrinsicSize is called.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pspdfkit.annotations.stamps.PredefinedStampType;
import com.pspdfkit.annotations.stamps.StampType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import o.infoForAnyChild;

public class StampDrawable extends Drawable {
    /**
     * Predefined types that get the SIGNATURE style.
     */
    private static final Set<PredefinedStampType> signatureTypes =
            new HashSet<>(Arrays.asList(PredefinedStampType.INITIAL_HERE,
                    PredefinedStampType.SIGN_HERE,
                    PredefinedStampType.WITNESS));
    /**
     * Fixed at construction; onBoundsChange switches on it each time the bounds change.
     */
    private final StampStyle style;

    private static final Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    /**
     * Bold italic face, chosen for the title when the stamp type is custom.
     */
    private static final Typeface lightTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);

    /**
     * Both paths are rebuilt in onBoundsChange and stay null until the first non-empty bounds.
     */
    private Path fillPath;
    private Path strokePath;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint primaryTextPaint;
    private RectF contentRect;

    private float cornerRadius;
    private float strokeWidth;
    private float horizontalPadding;
    private float verticalPadding;

    // Variables for the subtitle in case the stamp has a subtitle text.
    private Paint subtitlePaint;
    private RectF subtitleBounds;
    private float smallPadding;
    private final DisplayMetrics displayMetrics;
    private float maxLabelHeight;

    private final infoForAnyChild stampAnnotation;

    /**
     * -1 means no intrinsic size, so the host view sizes the drawable until setIntrinsicSize is
     * called.
     */
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;

    public StampDrawable(Context context, infoForAnyChild stampAnnotation) {
        String StampType2;

        // Be sure that we actually have a text stamp annotation.
        StampType2 = stampAnnotation.write.getString(4000);
        // Accepts the stamp if either a stamp type is present under key 4000 or a string under key
        // 6002.
        if ((StampType2 == null ? null : new StampType(StampType2)) == null && stampAnnotation.write.getString(6002) == null) {
            throw new IllegalArgumentException("StampDrawable can't be used with image stamps.");
        }

        this.stampAnnotation = stampAnnotation;

        StampType2 = stampAnnotation.write.getString(4000);
        final PredefinedStampType predefinedStampType = PredefinedStampType.write(StampType2  != null ? new StampType(StampType2) : null);
        // Accepted and rejected shapes are only used without a subtitle; with one, these types
        // fall through to the rounded rectangle.
        if (predefinedStampType == PredefinedStampType.ACCEPTED &&
                stampAnnotation.write.getString(6001) == null) {
            style = StampStyle.ACCEPTED;
        } else if (predefinedStampType == PredefinedStampType.REJECTED &&
                stampAnnotation.write.getString(6001) == null) {
            style = StampStyle.REJECTED;
        } else if (signatureTypes.contains(predefinedStampType)) {
            style = StampStyle.SIGNATURE;
        } else {
            style = StampStyle.ROUND_RECT;
        }

        // Dimensions are given in dp and converted to pixels; for example, at a density of 2, 6 dp
        // becomes 12 px.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.getResources().getDisplayMetrics());
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.getResources().getDisplayMetrics());
        verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics());
        smallPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());

        displayMetrics= context.getResources().getDisplayMetrics();

        // Caps the height of the subtitle band.
        maxLabelHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, context.getResources().getDisplayMetrics());

    }

    /**
     * The shape path is defined in a 100 by 100 box, scaled separately on each axis, flipped
     * vertically and shifted down by the height; for bounds of 200 by 50, xScale is 2 and yScale
     * 0.5, so (0, 0) maps to (0, 50) and (100, 100) to (200, 0).
     */
    private void setShapePath(final Path shapePath, int accentColor) {
        fillPath = shapePath;
        // Fill and stroke refer to the same Path object, so the one transform applies to both.
        strokePath = shapePath;

        // Scale the shape to the drawable bounds.
        final int width = getBounds().width();
        final int height = getBounds().height();
        final float xScale = width / 100.0f;
        final float yScale = height / 100.0f;
        final float scale = Math.max(xScale, yScale);
        final Matrix scaleToViewMatrix = new Matrix();
        scaleToViewMatrix.setScale(xScale, -yScale);
        scaleToViewMatrix.postTranslate(0, height);
        fillPath.transform(scaleToViewMatrix);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        // The fill is the accent color lightened by 0.35, so the outline stays darker than the
        // body.
        fillPaint.setColor(PageLabelFormatter.lightenColor(accentColor, 0.35f));
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke uses the larger of the two scales; for 200 by 50 bounds it is 2 times 2 = 4
        // px.
        strokePaint.setStrokeWidth(scale * 2f);
        strokePaint.setColor(accentColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
    }

    @Override
    public void draw(Canvas canvas) {
        if (fillPath != null && fillPaint != null) {
            canvas.drawPath(fillPath, fillPaint);
        }
        if (strokePath != null && strokePaint != null) {
            canvas.drawPath(strokePath, strokePaint);
        }

        if (primaryTextPaint != null && contentRect != null) {
            // The title baseline sits at the bottom-left of contentRect, which fitRectToText has
            // fitted to the text.
            canvas.drawText(StampTextUtils.getTitle(stampAnnotation), contentRect.left, contentRect.bottom, primaryTextPaint);
        }

        // The subtitle is read again at draw time, so it is skipped if key 6001 no longer holds a
        // string.
        if (subtitlePaint != null && subtitleBounds != null && stampAnnotation.write.getString(6001) != null) {
            canvas.drawText(stampAnnotation.write.getString(6001), subtitleBounds.left, subtitleBounds.bottom, subtitlePaint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getOpacity() {
        // Always translucent, since the shape and text do not cover the whole bounds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        // Returns without building anything if either the new rect or the current bounds are
        // empty, so draw keeps using whatever was built before.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        } else if (getBounds().width() <= 0 || getBounds().height() <= 0) {
            return;
        }

        switch (style) {
            case ACCEPTED:
                setShapePath(StampTextUtils.createAcceptedPath(), 0xFF35581A);
                break;
            case REJECTED:
                setShapePath(StampTextUtils.createRejectedPath(), 0xFF7A000E);
                break;
            case ROUND_RECT:
            case SIGNATURE:
                // Rounded-rectangle and signature stamps share the text layout and differ only in
                // the outline shape and a left indent.
                final boolean isSignature = style == StampStyle.SIGNATURE;
                final int primaryColor = StampTextUtils.getTextColor(stampAnnotation);
                fillPaint = createFillPaint(PageLabelFormatter.lightenColor(primaryColor, 0.5f));
                // The outline is drawn with a fill paint: the even-odd ring of outer and inner
                // rounded rects, strokeWidth apart, produces the border when filled.
                strokePaint = createFillPaint(primaryColor);

                final RectF fillRect = new RectF(getBounds());

                if (isSignature) {
                    // The fill corner is one third of a stroke width larger than the outline
                    // corner.
                    final float signatureCorner = cornerRadius + strokeWidth / 3.0f;
                    fillPath = StampTextUtils.createSignaturePath(fillRect, signatureCorner, signatureCorner, 0);
                    strokePath = StampTextUtils.createSignaturePath(fillRect, cornerRadius, cornerRadius, strokeWidth);
                } else {
                    fillPath = new Path();
                    fillPath.addRoundRect(fillRect, cornerRadius + strokeWidth / 3.0f, cornerRadius + strokeWidth / 3.0f, Path.Direction.CW);
                    fillPath.setFillType(Path.FillType.EVEN_ODD);
                    strokePath = new Path();
                    strokePath.addRoundRect(fillRect, cornerRadius, cornerRadius, Path.Direction.CW);
                    strokePath.setFillType(Path.FillType.EVEN_ODD);
                    final RectF inner = new RectF(fillRect);
                    inner.inset(strokeWidth, strokeWidth);

                    // Only add the inner rect when it is not empty.
                    if (inner.width() > 0 && inner.height() > 0) {
                        strokePath.addRoundRect(inner, cornerRadius - strokeWidth, cornerRadius - strokeWidth, Path.Direction.CW);
                    }
                }

                // Text areas start half a stroke width inside the shape.
                fillRect.inset(strokeWidth / 2.0f, strokeWidth / 2.0f);

                final boolean downscaleSignature = style == StampStyle.SIGNATURE;
                final int textColor = StampTextUtils.getTextColor(stampAnnotation);
                final String title = StampTextUtils.getTitle(stampAnnotation);
                final String subtitle = stampAnnotation.write.getString(6001);

                // The content Rect is the base from which we draw the title & subtitle.
                contentRect = new RectF(fillRect);
                // Signature stamps indent the title and subtitle by a fifth of the width; for a
                // 200 px wide rect both start 40 px further right.
                if(downscaleSignature) {
                    contentRect.left = contentRect.left + (float)fillRect.width() / 5.0f;
                }
                subtitleBounds = new RectF(fillRect);
                if(downscaleSignature) {
                    subtitleBounds.left = subtitleBounds.left + (float)fillRect.width() / 5.0f;
                }

                if (subtitle != null) {
                    // Reserve space at the bottom for the subtitle.
                    float textSize = Math.min(fillRect.height() / 2.0f, maxLabelHeight);
                    contentRect.bottom -= textSize;
                    subtitleBounds.top = subtitleBounds.bottom - textSize;

                    subtitleBounds.inset(horizontalPadding, smallPadding);
                    subtitlePaint = createTextPaint(textColor, false);
                    // Fill about 75% of the available space.
                    float pxSize = StampTextUtils.calculateTextSize(subtitle, subtitlePaint, subtitleBounds.width(),
                            subtitleBounds.height() * 0.75f, displayMetrics);
                    subtitlePaint.setTextSize(pxSize);
                    StampTextUtils.fitRectToText(subtitle, subtitleBounds, subtitlePaint);
                }

                // The title area is padded after the subtitle band has been taken off its bottom.
                contentRect.inset(horizontalPadding, verticalPadding);
                final String StampType = stampAnnotation.write.getString(4000);
                // A stamp type that yields a non-null value here counts as custom and gets the
                // bold italic face.
                final boolean isCustom = StampType != null && new StampType(StampType).AudioAttributesCompatParcelizer() != null;

                // Size the title to two thirds of the content height.
                primaryTextPaint = createTextPaint(textColor, isCustom);
                float primaryTextSize = StampTextUtils.calculateTextSize(title, primaryTextPaint, contentRect.width(),
                        contentRect.height() * (2.0f / 3.0f), displayMetrics);
                primaryTextPaint.setTextSize(primaryTextSize);

                if (subtitle != null) {
                    // With a subtitle, the title bottom is moved to one vertical padding above the
                    // subtitle band, after the text size has been computed.
                    contentRect.bottom = subtitleBounds.top - verticalPadding;
                }
                StampTextUtils.fitRectToText(title, contentRect, primaryTextPaint);
                break;
        }
        // Requests a redraw so the rebuilt paths and text are shown.
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter filter) {

    }

    /**
     * Used for both the light fill and the outline, since the outline is filled as a ring.
     */
    private Paint createFillPaint(int accentColor) {
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(accentColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    private Paint createTextPaint(int textColor, boolean isCustom) {
        Paint textPaint = new Paint();
        textPaint.setTypeface(isCustom ? lightTypeface : boldTypeface);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        return textPaint;
    }

    /**
     * Only stores the values returned by the intrinsic size getters; it does not rebuild any
     * geometry.
     */
    public void setIntrinsicSize(int width, int height) {
        intrinsicWidth = width;
        intrinsicHeight = height;
    }

    /**
     * ACCEPTED and REJECTED use fixed path shapes and colors; SIGNATURE and ROUND_RECT are built
     * from the bounds.
     */
    enum StampStyle {
        ACCEPTED, REJECTED, SIGNATURE, ROUND_RECT
    }
}
