/*
 * ViewPager that turns pages on a timer and treats drags at the first and last page specially. An
 * inner handler advances one page per message 0 and re-posts itself after interval, so the loop
 * runs from startAutoScroll until stopAutoScroll or detachment removes its messages. Touches can
 * pause and resume that loop. The constructors also swap ViewPager's private scroller for a
 * DurationScroller by reflection, so setScrollDurationFactor can stretch page animations.
 */
package o;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import common.ErrorReporter;

// ViewPager with auto scroll capability
public class InfiniteViewPager extends ViewPager {

    /**
     * Each tick moves one page toward direction; past an end it wraps only when cycle is set.
     * Example: with 5 pages, item 4 and forward direction, the next index is 5 == count, so it
     * jumps to 0 with borderAnimation, or stays on 4 without cycle.
     */
    final class AutoScrollHandler extends Handler {

        private InfiniteViewPager viewPager;

        private AutoScrollHandler() {
            viewPager = InfiniteViewPager.this;
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what != 0)
                return;
            InfiniteViewPager viewpager = viewPager;
            PagerAdapter pagerAdapter = viewpager.getAdapter();
            int itemNumber = viewpager.getCurrentItem();
            if (pagerAdapter != null) {
                int count = pagerAdapter.getCount();
                // With zero or one page nothing moves, but the tick is still re-posted below.
                if (count > 1) {
                    //if direction = 0 then decrement else increment
                    if (viewpager.direction == 0) {
                        itemNumber--;
                    } else {
                        itemNumber++;
                    }
                    if (itemNumber < 0) {
                        if (viewpager.cycle) {
                            viewpager.setCurrentItem(count - 1, viewpager.borderAnimation);
                        }
                    } else if (itemNumber == count) {
                        if (viewpager.cycle) {
                            viewpager.setCurrentItem(0, viewpager.borderAnimation);
                        }
                    } else {
                        // Moves inside the range always animate; only the wrap jumps follow
                        // borderAnimation.
                        viewpager.setCurrentItem(itemNumber, true);
                    }
                }
            }
            viewpager = viewPager;
            // Removing pending ticks first keeps at most one queued, and interval is read at each
            // post, so setInterval applies from the next tick.
            viewpager.handler.removeMessages(0);
            viewpager.handler.sendEmptyMessageDelayed(0, viewpager.interval);
        }

    }

    private long interval = 1500L;

    // direction of auto scroll: 0 goes back, any other value goes forward
    int direction = 1;

    boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode = 0;
    boolean borderAnimation = true;

    /**
     * True between startAutoScroll and stopAutoScroll; a touch-down pauses scrolling only while it
     * is set.
     */
    private boolean autoScrolling = false;
    /**
     * Set only when a touch-down paused scrolling, so the matching up resumes it and other ups do
     * nothing.
     */
    private boolean pausedByTouch = false;
    private float currentX = 0.0F;
    private float downX = 0.0F;
    /**
     * Stays null if the reflection in initScroller fails, and setScrollDurationFactor relies on
     * that not happening.
     */
    private DurationScroller scroller = null;
    private Handler handler;


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping every callback and message ends the tick loop, so nothing is posted for a
        // detached view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public InfiniteViewPager(Context context) {
        super(context);
        handler = new AutoScrollHandler();
        initScroller();
    }

    public InfiniteViewPager(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        handler = new AutoScrollHandler();
        initScroller();
    }

    public final void startAutoScroll() {
        autoScrolling = true;
        // Cancel any pending messages, resetting the auto scroll timer.
        long l = interval;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, l);
    }

    public final void stopAutoScroll() {
        autoScrolling = false;
        handler.removeMessages(0);
    }

    /**
     * Scales page animation length through the DurationScroller installed by initScroller.
     */
    public void setScrollDurationFactor(double d) {
        scroller.durationFactor = d;
    }


    private void initScroller() {
        // ViewPager has a Scroller object of its own
        // Replace it with a DurationScroller whose
        // scroll duration can be adjusted
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // The static interpolator is read with get(null) so the new scroller keeps the pager's
            // easing; if either field lookup fails, the exception is reported and the pager keeps
            // its own scroller.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (stopScrollWhenTouch) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && autoScrolling) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && pausedByTouch) {
                pausedByTouch = false;
                startAutoScroll();
            }
        }

        // 2: hand the gesture over to the parent at the borders, 1: jump to the opposite end
        if (slideBorderMode == 2
                || slideBorderMode == 1) {

            currentX = motionEvent.getX();
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                downX = currentX;
            }
            // True when dragging outward at an end: rightward or still on the first page, leftward
            // or still on the last. Example: with 3 pages, item 2, downX 300 and currentX 250, it
            // gives true.
            boolean touching = (getCurrentItem() == 0 && downX <= currentX)
                    || (getCurrentItem() == ((getAdapter() == null) ? 0 : getAdapter()
                    .getCount()) - 1 && downX >= currentX);

            if (touching) {
                if (slideBorderMode == 2) {
                    // Mode 2 lets the parent intercept, so an enclosing scroller can take over the
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    int count = getAdapter() == null
                            ? 0 : getAdapter().getCount();
                    if (count > 1) {
                        // Mode 1 mirrors the position: with 4 pages, item 0 jumps to 3 and item 3
                        // jumps to 0.
                        setCurrentItem(count - getCurrentItem() - 1, borderAnimation);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.onTouchEvent(motionEvent);
            }
        }
        // Everywhere else the parent is kept from intercepting, so this pager owns the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(motionEvent);
    }

    public void setInterval(final long interval) {
        this.interval = interval;
    }

    public void setDirection(final int direction) {
        this.direction = direction;
    }

    public void setCycle(final boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(final boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /**
     * Set how to process when sliding at the last or first position of the
     * ViewPager
     *
     * @param slideBorderMode 2 to let the parent take over the gesture,
     *                        1 to jump to the opposite end,
     *                        any other value for no special handling
     */
    public void setSlideBorderMode(final int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    /**
     * Whether jumping between the first and the last page is animated,
     * default is true
     */
    public void setBorderAnimation(final boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }
}
