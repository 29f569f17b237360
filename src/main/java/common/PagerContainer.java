package common;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Wraps a ViewPager placed as its first child. Child clipping is turned off so the pager's content
 * can draw outside its own bounds, and touches anywhere in this frame are passed on to the pager.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
private Point centerPoint;
private Point downPoint;
private boolean needsRedraw;
private ViewPager viewPager;

@Override
protected void onFinishInflate() {
// Inflation fails if the first child is missing or is not a ViewPager.
try {
this.viewPager = (ViewPager) getChildAt(0);
this.viewPager.setOnPageChangeListener(this);
} catch (Exception e) {
throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
}
}

public PagerContainer(Context context) {
super(context);
this.needsRedraw = false;
this.centerPoint = new Point();
this.downPoint = new Point();
setClipChildren(false);
}

public PagerContainer(Context context, AttributeSet attrs) {
super(context, attrs);
this.needsRedraw = false;
this.centerPoint = new Point();
this.downPoint = new Point();
setClipChildren(false);
}

public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
super(context, attrs, defStyle);
this.needsRedraw = false;
this.centerPoint = new Point();
this.downPoint = new Point();
setClipChildren(false);
}

public void setViewPager(ViewPager viewPager) {
this.viewPager = viewPager;
}

@Override
protected void onSizeChanged(int w, int h, int oldw, int oldh) {
this.centerPoint.x = w / 2;
this.centerPoint.y = h / 2;
}

@Override
public boolean onTouchEvent(MotionEvent ev) {
// The offset is set at ACTION_DOWN and kept for the rest of the gesture, so the pager sees the
// gesture as starting at its centre. For example, a 400x200 frame touched at (50, 100) shifts
// every event by (150, 0).
if (ev.getAction() == MotionEvent.ACTION_DOWN) {
this.downPoint.x = (int) ev.getX();
this.downPoint.y = (int) ev.getY();
}
ev.offsetLocation((float) (this.centerPoint.x - this.downPoint.x), (float) (this.centerPoint.y - this.downPoint.y));
return this.viewPager.dispatchTouchEvent(ev);
}

@Override
public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
if (this.needsRedraw) {
invalidate();
}
}

@Override
public void onPageSelected(int position) {
}

@Override
public void onPageScrollStateChanged(int state) {
boolean redraw;
// SCROLL_STATE_IDLE stops the redraws. Any other state makes each scroll step invalidate this frame, so
// content outside the pager follows the pages.
if (state == ViewPager.SCROLL_STATE_IDLE) {
redraw = false;
} else {
redraw = true;
}
this.needsRedraw = redraw;
}
}
