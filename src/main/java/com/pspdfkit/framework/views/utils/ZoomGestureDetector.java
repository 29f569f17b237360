/*
 * Recognizes scale gestures from raw touch events and reports them to a ZoomGestureListener, in
 * the way Android's ScaleGestureDetector does. Each onTouchEvent call first feeds a
 * GestureDetector, then ends or resets the gesture on down, up, cancel or stylus-button release.
 * It computes focus and span over the active pointers, starts a gesture through onScaleBegin once
 * the span clears a threshold, and reports moves through onScale. While anchoredScaleMode is
 * non-zero, the focus stays at the anchor and only the vertical span counts.
 */
package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.pspdfkit.framework.DeviceCapabilities;
import com.pspdfkit.framework.UiUtils;

public class ZoomGestureDetector {
    // Anchor point and mode of a scale gesture driven by a single pointer; mode 0 means none, 2 the stylus button.
    float anchoredFocusX;
    float anchoredFocusY;
    int anchoredScaleMode;
    private final Context context;
    /**
     * Span at the latest processed event. referenceSpan is what getScaleFactor divides it by; it
     * is reset when pointers change or a gesture begins, and advanced after accepted onScale
     * calls.
     */
    private float currentSpan;
    private long eventTime;
    private float focusX;
    private float focusY;
    private final Handler handler;
    /**
     * Span when pointers last changed or a gesture ended; a new gesture needs the span to move
     * more than touchSlop from it, unless one was already in progress.
     */
    private float spanDelta;
    private float spanX;
    private float spanY;
    private boolean gestureDetectorEnabled;
    private GestureDetector gestureDetector;
    private final ZoomGestureListener listener;
    /**
     * Touch-size statistics over all pointers and historical samples, each sample at least
     * minTouchSize. They are set to NaN when a stream ends so that later samples start fresh.
     */
    private float minTouchMajor;
    private int minTouchSize;
    private int minSpan;
    private float avgTouchMajor;
    private float maxTouchMajor;
    private int touchSlop;
    /**
     * Sign of the last change of touch size against the average, and when it began; with no change
     * for 128 ms the statistics are smoothed.
     */
    private int touchTrend;
    private long trendTime;
    private float referenceSpan;
    private boolean movingUp;
    private boolean buttonTouchEnabled;
    private boolean scaling;

    public interface ZoomGestureListener {
        boolean onScale(ZoomGestureDetector detector);

        boolean onScaleBegin(ZoomGestureDetector detector);

        void onScaleEnd(ZoomGestureDetector detector);
    }

    public ZoomGestureDetector(Context context, ZoomGestureListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        this.anchoredScaleMode = 0;
        this.context = context;
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() << 1;
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework lacks the dimen, so the fallbacks below
        // apply.
        int resourceId = res.getIdentifier("config_minScalingTouchMajor", "dimen", "android");
        if (resourceId != 0) {
            this.minTouchSize = res.getDimensionPixelSize(resourceId);
        } else {
            this.minTouchSize = UiUtils.dpToPx(context, 48);
        }
        resourceId = res.getIdentifier("config_minScalingSpan", "dimen", "android");
        if (resourceId != 0) {
            this.minSpan = res.getDimensionPixelSize(resourceId);
        } else {
            // Unit 5 is TypedValue.COMPLEX_UNIT_MM: 32 mm on tablets, 27 mm otherwise, converted
            // to pixels.
            this.minSpan = (int) TypedValue.applyDimension(5, (DeviceCapabilities.isTablet(context) ? 32 : 27), res.getDisplayMetrics());
        }
        this.handler = handler;
        this.gestureDetectorEnabled = true;
        if (this.gestureDetector == null) {
            ZoomGestureTouchListener l = new ZoomGestureTouchListener(this);
            this.gestureDetector = new GestureDetector(context, l, this.handler);
        }

        // Stylus-button scaling is used only by apps targeting API 23 or higher.
        if (context.getApplicationInfo().targetSdkVersion > 22) {
            this.buttonTouchEnabled = true;
        }

    }

    public float getFocusX() {
        return this.focusX;
    }

    public float getFocusY() {
        return this.focusY;
    }

    private boolean isTracking() {
        return this.anchoredScaleMode != 0;
    }

    public float getScaleFactor() {
        float scale;
        if (this.isTracking()) {
            // Anchored mode: above the anchor a shrinking span gives a factor above 1, and below
            // it a growing span does. With reference 200 and current 160 above the anchor, scale
            // is 0.1 and the result 1.1.
            boolean scaleUp = this.movingUp && this.currentSpan < this.referenceSpan || !this.movingUp && this.currentSpan > this.referenceSpan;
            scale = Math.abs(1.0F - this.currentSpan / this.referenceSpan) * 0.5F;
            if (this.referenceSpan <= 0.0F) {
                return 1.0F;
            } else {
                return scaleUp ? 1.0F + scale : 1.0F - scale;
            }
        } else {
            // Two-finger mode is the plain ratio, e.g. 300 / 200 = 1.5; with no reference it gives
            // 1.
            return this.referenceSpan > 0.0F ? this.currentSpan / this.referenceSpan : 1.0F;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        this.eventTime = event.getEventTime();
        int action = event.getActionMasked();
        if (this.gestureDetectorEnabled) {
            this.gestureDetector.onTouchEvent(event);
        }

        int count = event.getPointerCount();
        // Bit 32 is MotionEvent.BUTTON_STYLUS_PRIMARY; releasing it during a stylus-anchored
        // gesture counts as the stream ending.
        boolean stylusButtonPressed = Build.VERSION.SDK_INT > 22 && (event.getButtonState() & 32) != 0;
        boolean stylusScaleCancelled = this.anchoredScaleMode == 2 && !stylusButtonPressed;
        // Action codes are MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel, 5 and 6 pointer
        // down and up.
        boolean streamComplete = action == 1 || action == 3 || stylusScaleCancelled;
        // A new down ends any gesture still in progress. An ended stream also clears anchored
        // tracking, resets touch statistics and returns before any span work.
        if (action == 0 || streamComplete) {
            if (this.scaling) {
                this.listener.onScaleEnd(this);
                this.scaling = false;
                this.spanDelta = 0.0F;
                this.anchoredScaleMode = 0;
            } else if (this.isTracking() && streamComplete) {
                this.scaling = false;
                this.spanDelta = 0.0F;
                this.anchoredScaleMode = 0;
            }

            if (streamComplete) {
                this.maxTouchMajor = this.minTouchMajor = this.avgTouchMajor = Float.NaN;
                this.touchTrend = 0;
                this.trendTime = 0L;
                return true;
            }
        }

        // A stylus button press with no gesture running anchors the focus at the current pointer
        // position.
        if (!this.scaling && this.buttonTouchEnabled && !this.isTracking() && stylusButtonPressed) {
            this.anchoredFocusX = event.getX();
            this.anchoredFocusY = event.getY();
            this.anchoredScaleMode = 2;
            this.spanDelta = 0.0F;
        }

        boolean configChanged = action == 0 || action == 6 || action == 5;
        boolean pointerUp = action == 6;
        // A lifting pointer is left out, so with three pointers and index 1 going up, the focus
        // averages pointers 0 and 2.
        int skipIndex = pointerUp ? event.getActionIndex() : -1;
        int div = pointerUp ? count - 1 : count;
        float focusX;
        float focusY;
        if (this.isTracking()) {
            focusX = this.anchoredFocusX;
            focusY = this.anchoredFocusY;
            // Compares the primary pointer's y with the anchor; a smaller y means the pointer is
            // above it.
            this.movingUp = event.getY() < focusY;
        } else {
            focusX = 0.0F;
            focusY = 0.0F;

            for (int i = 0; i < count; ++i) {
                if (skipIndex != i) {
                    focusX += event.getX(i);
                    focusY += event.getY(i);
                }
            }

            focusX /= (float) div;
            focusY /= (float) div;
        }

        long currentTime = SystemClock.uptimeMillis();
        int touchPointerCount = event.getPointerCount();
        // Statistics are smoothed when the trend has not changed for 128 ms; a trend change in the
        // loop below clears this.
        boolean shouldResetTouchHistory = currentTime - this.trendTime >= 128L;
        float touchMajorTotal = 0.0F;
        int sampleCount = 0;

        for (int p = 0; p < touchPointerCount; ++p) {
            boolean hasLastTouch = !Float.isNaN(this.avgTouchMajor);
            int historySize = event.getHistorySize();
            int pointerSampleCount = historySize + 1;

            for (int h = 0; h < pointerSampleCount; ++h) {
                float touchMajor = h < historySize ? event.getHistoricalTouchMajor(p, h) : event.getTouchMajor(p);
                if (touchMajor < (float) this.minTouchSize) {
                    touchMajor = (float) this.minTouchSize;
                }

                if (Float.isNaN(this.maxTouchMajor) || touchMajor > this.maxTouchMajor) {
                    this.maxTouchMajor = touchMajor;
                }

                if (Float.isNaN(this.minTouchMajor) || touchMajor < this.minTouchMajor) {
                    this.minTouchMajor = touchMajor;
                }

                if (hasLastTouch) {
                    int deltaSign = (int) Math.signum(touchMajor - this.avgTouchMajor);
                    if (deltaSign != this.touchTrend || deltaSign == 0 && this.touchTrend == 0) {
                        this.touchTrend = deltaSign;
                        this.trendTime = h < historySize ? event.getHistoricalEventTime(h) : event.getEventTime();
                        shouldResetTouchHistory = false;
                    }
                }

                touchMajorTotal += touchMajor;
            }

            sampleCount += pointerSampleCount;
        }

        float touchMajorAverage = touchMajorTotal / (float) sampleCount;
        if (shouldResetTouchHistory) {
            // Pulls min and max halfway toward the mean of max, min and the current average: 80,
            // 48 and 56 give 61.33, then max 70.67 and min 54.67.
            float touchSize = (this.maxTouchMajor + this.minTouchMajor + touchMajorAverage) / 3.0F;
            this.maxTouchMajor = (this.maxTouchMajor + touchSize) / 2.0F;
            this.minTouchMajor = (this.minTouchMajor + touchSize) / 2.0F;
            this.avgTouchMajor = touchSize;
            this.touchTrend = 0;
            this.trendTime = event.getEventTime();
        }

        float sumSpanX = 0.0F;
        float sumSpanY = 0.0F;

        for (int i = 0; i < count; ++i) {
            if (skipIndex != i) {
                // Each pointer's distance from the focus is padded by half the average touch size,
                // and the mean is doubled: pointers at x 100 and 300 with average 48 give spanX
                // 248.
                float spanSampleSize = this.avgTouchMajor / 2.0F;
                float distanceX = Math.abs(event.getX(i) - focusX);
                float distanceY = Math.abs(event.getY(i) - focusY);
                sumSpanX += distanceX + spanSampleSize;
                sumSpanY += distanceY + spanSampleSize;
            }
        }

        float spanX = sumSpanX / (float) div * 2.0F;
        float spanY = sumSpanY / (float) div * 2.0F;
        float span;
        if (this.isTracking()) {
            span = spanY;
        } else {
            span = (float) Math.hypot(spanX, spanY);
        }

        boolean wasInProgress = this.scaling;
        this.focusX = focusX;
        this.focusY = focusY;
        // Two-finger gestures end when the span falls below minSpan or pointers change. Because
        // wasInProgress stays true, the check below can begin a new gesture at once with the new
        // pointer set.
        if (!this.isTracking() && this.scaling && (span < (float) this.minSpan || configChanged)) {
            this.listener.onScaleEnd(this);
            this.scaling = false;
            this.spanDelta = span;
        }

        if (configChanged) {
            this.spanX = spanX;
            this.spanY = spanY;
            this.currentSpan = span;
            this.referenceSpan = span;
            this.spanDelta = span;
        }

        // Anchored mode needs only touchSlop of span, two-finger mode minSpan. scaling becomes
        // whatever onScaleBegin returns, so false keeps the gesture from starting.
        int spanSlop = this.isTracking() ? this.touchSlop : this.minSpan;
        if (!this.scaling && span >= (float) spanSlop && (wasInProgress || Math.abs(span - this.spanDelta) > (float) this.touchSlop)) {
            this.spanX = spanX;
            this.spanY = spanY;
            this.currentSpan = span;
            this.referenceSpan = span;
            this.scaling = this.listener.onScaleBegin(this);
        }

        if (action == 2) {
            this.spanX = spanX;
            this.spanY = spanY;
            this.currentSpan = span;
            boolean updatePrev = true;
            // referenceSpan advances only when onScale returns true or no gesture is active, so a
            // listener returning false lets change build up against the older reference.
            if (this.scaling) {
                updatePrev = this.listener.onScale(this);
            }

            if (updatePrev) {
                this.referenceSpan = this.currentSpan;
            }
        }

        return true;
    }
}
