/*
 * Makes repeating BitmapShaders whose tile is a square of the given color with two smaller squares
 * drawn on one diagonal, which forms a checker pattern when tiled. Sizes at or above a threshold
 * get larger cells. The threshold and both cell lengths are computed once at construction with
 * PageLabelFormatter.dpToPx.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

class ShadowShaderFactory
{
    private final int threshold;
    private final int smallRadius;
    private final int largeRadius;
    
    public ShadowShaderFactory(final Context context) {
        this.threshold = PageLabelFormatter.dpToPx(context, 36);
        this.smallRadius = PageLabelFormatter.dpToPx(context, 3);
        this.largeRadius = PageLabelFormatter.dpToPx(context, 8);
    }
    
    // Builds a repeating tile of the given color with two diagonal squares drawn over it.
    public BitmapShader createShader(final int size, final int color) {
        // For example, if threshold came out as 72 and the radii as 6 and 16, size 72 picks
        // 16-pixel cells in a 32-pixel tile, while size 71 picks 6-pixel cells in a 12-pixel tile.
        final int cellSize = (size >= this.threshold) ? this.largeRadius : this.smallRadius;
        final int tileSize = cellSize * 2;
        final Bitmap bitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        final Canvas canvas = new Canvas(bitmap);
        // The full-tile fill goes first, so the translucent squares stay visible over any color.
        final Rect rect = new Rect(0, 0, tileSize, tileSize);
        paint.setColor(color);
        canvas.drawRect(rect, paint);
        rect.set(0, 0, cellSize, cellSize);
        paint.setColor(570425344);
        canvas.drawRect(rect, paint);
        // Shifting one cell right and down moves the square into the bottom-right quarter, the
        // other cell on the diagonal.
        rect.offset(cellSize, cellSize);
        canvas.drawRect(rect, paint);
        return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
}
