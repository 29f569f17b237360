/*
 * Renders a Signature's point lists into a bitmap fitted inside a fixed 16dp by 4dp padding and
 * shows that bitmap as the image. setSignature and onLayout both call renderSignature. It scales
 * the signature bounds plus a stroke margin to fit, mirrors the y axis, and draws each point list
 * as a chain of quadratic curves. onLayout renders again only when the view size differs from the
 * size recorded at the last render.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.pspdfkit.framework.UiUtils;
import com.pspdfkit.signatures.Signature;

import java.util.List;

import o.AppCompatImageView;

/**
 * Draws the strokes of the passed in signature, scaled to fit the view.
 */
public class SignatureView extends AppCompatImageView {

    private final Paint paint;

    // The signature to draw.
    private Signature signature;
    // Scaled signature to draw in view.
    private Bitmap signatureBitmap;

    /**
     * View size at the last renderSignature call, recorded even when that call returns early;
     * onLayout compares the current size against it.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    public SignatureView(Context context) {
        super(context);
        paint = new Paint();
        initPaint();
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initPaint();
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        initPaint();
    }

    private void initPaint() {
        final Context context = getContext();
        final int paddingHorizontal = UiUtils.dpToPx(context, 16);
        final int paddingVertical = UiUtils.dpToPx(context, 4);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    private void renderSignature() {
        synchronized (this) {
            // The shown image is cleared first, so an early return leaves the view empty instead
            // of showing an earlier signature.
            setImageBitmap(null);
            bitmapWidth = getWidth();
            bitmapHeight = getHeight();

            if (signature == null || bitmapWidth <= 0 || bitmapHeight <= 0) {
                return;
            }

            final Context context = getContext();
            final int paddingHorizontal = UiUtils.dpToPx(context, 16);
            final int paddingVertical = UiUtils.dpToPx(context, 4);
            final int width = bitmapWidth - paddingHorizontal * 2;
            final int height = bitmapHeight - paddingVertical * 2;
            if (width <= 0 || height <= 0) {
                // No room to draw yet, try again on the next layout.
                return;
            }

            final RectF bounds = signature.MediaBrowserCompat$CustomActionResultReceiver();
            // lineWidth is twice the signature's stroke width in pixels and is added on every side
            // of the bounds as margin.
            final float lineWidth = UiUtils.dpToPxFloat(getContext(), signature.write()) * 2;

            // Find a scaling factor.
            final float scale = Math.min(width / (bounds.width() + lineWidth * 2), height / (-bounds.height() + lineWidth * 2));
            final int scaledWidth = (int) ((bounds.width() + lineWidth * 2) * scale);
            final int scaledHeight = (int) ((-bounds.height() + lineWidth * 2) * scale);

            if (signatureBitmap == null || signatureBitmap.getWidth() != scaledWidth || signatureBitmap.getHeight() != scaledHeight) {
                signatureBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            }
            paint.setColor(signature.IconCompatParcelizer());
            paint.setStrokeWidth(signature.write() * scale);
            Canvas scaledCanvas = new Canvas(signatureBitmap);

            for (List<PointF> path : signature.read()) {
                Path scaledAndTranslatedPath = new Path();
                for (int i = 0; i < path.size(); i++) {
                    final PointF point = path.get(i);
                    final float x = (point.x + lineWidth) * scale;
                    // y is mirrored against the bounds height, so larger signature y values land
                    // higher in the bitmap; it is then shifted by lineWidth and scaled like x.
                    final float y = (-bounds.height() - point.y + lineWidth) * scale;
                    if (i == 0) {
                        scaledAndTranslatedPath.moveTo(x, y);
                    } else {
                        final PointF previousPoint = path.get(i - 1);
                        final float previousX = (previousPoint.x + lineWidth) * scale;
                        final float previousY = (-bounds.height() - previousPoint.y + lineWidth) * scale;
                        // Each segment uses the previous point as its control point and ends at
                        // the midpoint toward the current point, which smooths corners; each path
                        // therefore ends at the midpoint of its last two points.
                        scaledAndTranslatedPath.quadTo(previousX, previousY, (x + previousX) / 2, (y + previousY) / 2);
                    }
                }
                scaledCanvas.drawPath(scaledAndTranslatedPath, paint);
            }
            setImageBitmap(signatureBitmap);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if ((bitmapWidth != getWidth() || bitmapHeight != getHeight()) && signature != null) {
            renderSignature();
        }
    }

    public void setSignature(Signature signature) {
        this.signature = signature;
        // Renders at once; if the view has no size yet, onLayout's size check triggers the render
        // once it does.
        renderSignature();
    }
}
