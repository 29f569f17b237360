/*
 * RelativeLayout that draws a horizontal progress bar by setting the width of a child view to a
 * fraction of its own width. Range, initial progress and background colour come from XML
 * attributes. A value set before the layout has a width is kept in pendingProgress and applied on
 * the next onDraw. A posted runnable stretches the bar to the laid-out height.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirero.android.helpers.CouchTyper;
import com.tevapharm.tevameetings.R;

public class ProgressBarView extends RelativeLayout {
    private int max;
    private int min;
    /**
     * -1 means nothing is pending; any other value is a progress waiting for a non-zero width.
     */
    private int pendingProgress;
    View progressView;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.max = 100;
        this.min = 0;
        int defaultColor = Color.parseColor("#1E88E5");
        this.pendingProgress = -1;
        this.progressView = new View(getContext());
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, 1);
        this.progressView.setLayoutParams(layoutParams);
        this.progressView.setBackgroundResource(R.drawable.background_progress);
        addView(this.progressView);
        // A background given as a resource reference takes precedence over a literal colour value.
        int resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", -1);
        if (resourceId != -1) {
            setBackgroundColor(getResources().getColor(resourceId));
        } else {
            int color = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background", -1);
            if (color != -1) {
                setBackgroundColor(color);
            } else {
                setBackgroundColor(defaultColor);
            }
        }
        this.min = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "min", 0);
        this.max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "max", 100);
        // Falls back to min when no progress attribute is set; the width is still 0 here, so this
        // only stores the pending value.
        setProgress(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "progress", this.min));
        setMinimumHeight(CouchTyper.toInteger(Float.valueOf(DeviceUtils.dipToPx(3.0F))).intValue());
        // Posted so that it runs later, once getHeight can report the laid-out height.
        post(new Runnable() {
            @Override
            public final void run() {
                ViewGroup.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ProgressBarView.this.progressView.getLayoutParams();
                layoutParams2.height = ProgressBarView.this.getHeight();
                ProgressBarView.this.progressView.setLayoutParams(layoutParams2);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Applies a value stored while the width was 0; setProgress clears pendingProgress once it
        // succeeds.
        if (this.pendingProgress != -1) {
            setProgress(this.pendingProgress);
        }
    }

    public void setMax(int amax) {
        this.max = amax;
    }

    public void setMin(int amin) {
        this.min = amin;
    }

    public void setProgress(int progress) {
        // Before layout the width is unknown, so the value is applied on the next draw
        if (getWidth() == 0) {
            this.pendingProgress = progress;
            return;
        }
        if (progress > this.max) {
            progress = this.max;
        }
        if (progress < this.min) {
            progress = this.min;
        }
        // The width is the progress fraction of the view's width, truncated. With min 0, max 100,
        // progress 25 and a width of 400 px, the bar is (25 / 100) * 400 = 100 px wide.
        int w = (int) (getWidth() * ((((progress - this.min) * 1.0d) / (this.max - this.min)) * 1.0d));
        ViewGroup.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.progressView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = getHeight();
        this.progressView.setLayoutParams(layoutParams);
        this.pendingProgress = -1;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    public void setProgressColor(int color) {
        // Recolours only the shape_background layer of the bar's LayerDrawable background, and
        // expects that layer to be a GradientDrawable.
        GradientDrawable progressBackground = (GradientDrawable) ((LayerDrawable) this.progressView.getBackground()).findDrawableByLayerId(R.id.shape_background);
        progressBackground.setColor(color);
    }
}
