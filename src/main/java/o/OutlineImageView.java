/*
 * An ImageView whose every constructor prepares an anti-aliased white stroke paint two
 * density-independent pixels wide; size changes are passed straight on to ImageView.
 */
package o;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class OutlineImageView extends ImageView {
    private Paint paint;

    public OutlineImageView(Context context) {
        super(context);
        init();
    }

    public OutlineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutlineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The getColor overload that takes a Theme exists only from API 23 (M), so older devices
        // use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            paint.setColor(getResources().getColor(android.R.color.white, null));
        } else {
            paint.setColor(getResources().getColor(android.R.color.white));
        }
        paint.setStyle(Paint.Style.STROKE);
        // Converts 2 dp to pixels for this display, giving for example 4 px at a density of 2.0.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
