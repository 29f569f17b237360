/*
 * Draws a white outline square with a 5 dip stroke, whose side is the canvas height and whose dash
 * pattern is fixed at the first draw. The public Handler lets other code post a message that
 * resets the paint to white and redraws the view.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class DashedSquareView extends View {

    public Paint paint;
    public Handler handler;
    private boolean dashApplied;
    /**
     * Static, so one value is shared by every instance of this class and rewritten by each first
     * draw.
     */
    private static int size;

    public DashedSquareView(Context context) {
        super(context);
        initPaint();
    }

    public DashedSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DashedSquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(DeviceUtils.dipToPx(5f));
        this.paint.setColor(Color.WHITE);
        // A Handler created without a Looper argument binds to the looper of the thread that
        // constructs the view.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                if (DashedSquareView.this.paint != null) {
                    DashedSquareView.this.paint.setColor(Color.WHITE);
                }
                DashedSquareView.this.invalidate();
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        if (!this.dashApplied) {
            // Integer division sets the pattern. A height of 100 gives intervals 25, 50, 50, 50,
            // 50, 50, 50, 50, and a height of 10 gives 2, 6, 4, 6, 4, 6, 4, 6.
            size = canvas.getHeight();
            // Dash intervals are computed once from the first drawn height, in whole pixels.
            this.paint.setPathEffect(new DashPathEffect(new float[]
                    {size / 4, size - (size / 4) * 2, (size / 4) * 2, size - (size / 4) * 2, (size / 4) * 2, size - (size / 4) * 2, (size / 4) * 2, size - (size / 4) * 2}, 0.0F));
            // Later height changes do not rebuild the pattern.
            this.dashApplied = true;
        }

        canvas.drawRect(0.0F, 0.0F, (float) size, (float) size, paint);
    }
}
