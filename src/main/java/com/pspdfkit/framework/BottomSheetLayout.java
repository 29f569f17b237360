package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tevapharm.tevameetings.R;

import support.ThemeAttributes;
import support.ViewSpacing;

/**
 * Bottom sheet that hosts a single content view implementing BottomSheetContent. The content's
 * suggested, minimum and maximum heights decide the sheet's height, and a drag handle inside the
 * content resizes it.
 */
public class BottomSheetLayout<V extends View & BottomSheetContent> extends ViewGroup {
    private V contentView;

    // 1: shown, 2: dragging, 3: settling, 4: hidden.
    private int state = 4;

    private int peekHeight;
    private int expandedHeight;
    private int maximumHeightOffset;

    // The available height given by the parent. Limits the maximum height.
    private int availableHeight = Integer.MAX_VALUE;

    // The target height.
    private int targetHeight = Integer.MAX_VALUE;

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final View parent = (View)getParent();
        // Never measure wider than the parent actually is, even if the spec allows more.
        if (parent != null && parent.getWidth() > 0 && parent.getWidth() < width) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.getMode(widthMeasureSpec));
        }
        if (contentView == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                                 getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            // Save the available height, that way we can act on that later.
            availableHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Allows 50px above the maximum height, matching the overshoot setTargetHeight permits
            // while dragging. For example, a maximum of 400 and 1000 available gives a limit of
            // 450.
            int heightLimit = CommonUtils.clamp(availableHeight, 0, getMaxHeight() + 50);

            int height;
            // If a target height is set, we measure the view with exact dimensions.
            if (targetHeight != Integer.MAX_VALUE) {
                height = CommonUtils.clamp(targetHeight, 0, heightLimit);
                contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                // The content may not honour the exact spec, so the sheet takes whatever height
                // the content settled on.
                height = contentView.getMeasuredHeight();
            } else {
                // Otherwise, we let the view decide how high it should be with at most all the available space.
                contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightLimit,
                                                                                  MeasureSpec.AT_MOST));
                int contentHeight = ((BottomSheetContent)contentView).getSuggestedHeight();

                // We clamp the extracted height with our min and max which we get from the view (if we have one).
                int clampedHeight = CommonUtils.clamp(contentHeight, getMinHeight(), Math.min(getMaxHeight(), heightLimit));
                height = clampedHeight;
                // The content is never measured shorter than this layout's previous measured
                // height. For example, a clamped height of 300 with a previous height of 400
                // measures the content at 400.
                contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(clampedHeight, getMeasuredHeight()), MeasureSpec.EXACTLY));
                // Animates only while shown and only when the parent's limit is unchanged. A
                // parent resize takes the new height directly, without animating.
                if (state == 1 && lastAvailableHeight == heightLimit) {
                    if (lastMeasuredHeight != clampedHeight || contentView.getMeasuredHeight() != clampedHeight) {
                        scheduleHeightAnimation(getHeight(), clampedHeight);
                        // Keeps the larger measured content height for now; the scheduled
                        // animation moves to clampedHeight after layout.
                        height = contentView.getMeasuredHeight();
                    }
                }
                lastMeasuredHeight = clampedHeight;
                lastAvailableHeight = heightLimit;
            }

            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                                 Math.max(height, getSuggestedMinimumHeight()));
        }
    }

    // The last height that we saw, so we can avoid running height animations when the height doesn't actually change.
    private int lastMeasuredHeight = 0;
    // The last available height (of the parent) so we can detect size changes and avoid animating
    // to the new size on top of that.
    private int lastAvailableHeight = 0;

    private void setState(int state) {
        this.state = state;
        if (state == 1) {
            // Once shown, this height becomes both the minimum and the maximum for non-resizable
            // content.
            settledHeight = getHeight();
        }
    }

    /**
     * Only the target height is persisted. The write and read order of fields must stay identical.
     */
    static class SavedState extends BaseSavedState {
        int savedTargetHeight;
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.savedTargetHeight);
        }

        SavedState(Parcel source) {
            super(source);
            this.savedTargetHeight = source.readInt();
        }
    }

    private SavedState pendingState;
    private int dragStartHeight;
    private float touchStartY;
    private int maxHeight;
    private boolean resizable;
    private boolean retainMaxHeight;
    private int settledHeight;

    public BottomSheetLayout(Context context) {
        super(context);
        initFromAttributes();
    }

    @Override protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof BottomSheetLayout.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        BottomSheetLayout.SavedState savedState = (BottomSheetLayout.SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.pendingState = savedState;

        // The content view may not exist yet. setContentView calls this again, and the state is
        // applied after the next layout.
        applyPendingStateOnLayout();
    }

    @Override protected Parcelable onSaveInstanceState() {
        BottomSheetLayout.SavedState savedState = new BottomSheetLayout.SavedState(super.onSaveInstanceState());
        savedState.savedTargetHeight = targetHeight;
        return savedState;
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView != null) {
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    public void setCallback(BottomSheetLayout.BottomSheetCallback callback) {
        this.callback = callback;
    }

    private void applyPendingStateOnLayout() {
        if (pendingState == null || contentView == null) {
            return;
        }
        // Apply the pending state after the next layout.
        PageLabelFormatter.runOnLayout(this, this::applyPendingState);
    }

    private void applyPendingState() {
        if (contentView != null && pendingState != null) {
            if (pendingState.savedTargetHeight != targetHeight) {
                // Restored heights use the unlimited clamp, between the minimum and maximum
                // height.
                setTargetHeight(pendingState.savedTargetHeight, false);
            }
        }
        // Cleared even when it could not be applied because there was no content view.
        pendingState = null;
    }

    public void setContentView(V view) {
        this.contentView = view;
        removeAllViews();
        this.maxHeight = 0;
        this.maximumHeightOffset = 0;
        this.lastAvailableHeight = 0;
        this.lastMeasuredHeight = 0;
        settledHeight = 0;

        // Integer.MAX_VALUE means not set, so the suggested height is used.
        targetHeight = Integer.MAX_VALUE;
        resizable = contentView != null && contentView.isResizable();
        // Reset the size as well since we don't want to show the old content size, but the new one.
        setMeasuredDimension(0, 0);

        addView(view);

        // The drag handle is optional; without it the sheet cannot be resized by touch.
        final View dragToExpandView = view.findViewById(R.id.pspdf__bottom_sheet_drag_to_resize_view);
        if (dragToExpandView != null) {
            dragToExpandView.setOnTouchListener((v, event) -> onDragTouch(v, event));
        }
        applyPendingStateOnLayout();
    }

    public void setRetainMaxHeight(boolean retainMaxHeight) {
        this.retainMaxHeight = retainMaxHeight;
    }

    public void setMaximumHeightOffset(int heightOffset) {
        if (maximumHeightOffset == heightOffset) {
            return;
        }

        // New target height after change.
        if (this.targetHeight != Integer.MAX_VALUE) {
            // Keeps the target relative to the offset. For example, a target of 300 with the
            // offset going from 20 to 50 becomes 330.
            this.targetHeight = this.targetHeight - maximumHeightOffset + heightOffset;
        }

        maximumHeightOffset = heightOffset;

        // Reset measure state and request layout.
        maxHeight = 0;
        lastMeasuredHeight = 0;
        lastAvailableHeight = 0;
        requestLayout();
    }

    void setMeasuredHeight(int height) {
        setMeasuredDimension(getMeasuredWidth(), height);
        requestLayout();
    }

    public interface BottomSheetCallback {
        void onHide(BottomSheetLayout sheet);

        void onShow(BottomSheetLayout sheet);
    }

    private com.pspdfkit.framework.views.utils.GestureHandler gestureDetector;
    private BottomSheetLayout.BottomSheetCallback callback;

    private void initFromAttributes() {
        TypedArray attrs = BottomSheetStyle.obtainAttributes(getContext());
        peekHeight = attrs.getDimensionPixelSize(4, PageLabelFormatter.dpToPx(getContext(), 100));
        expandedHeight = attrs.getDimensionPixelSize(2, PageLabelFormatter.dpToPx(getContext(), 400));
        int maxWidth = attrs.getDimensionPixelSize(3, PageLabelFormatter.dpToPx(getContext(), 480));
        int backgroundColor = attrs.getColor(ThemeAttributes.Styleable.sheetBackgroundColor, Color.WHITE);
        attrs.recycle();

        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        final int paddingSides = PageLabelFormatter.dpToPx(getContext(), 16);
        ViewSpacing.applySidePadding(this, paddingSides);

        // On narrow windows, draw the sheet with a plain background. Otherwise, add a background with rounded top corners.
        if (windowWidth < maxWidth) {
            setBackgroundColor(backgroundColor);
        } else {
            int cornerRadius = getResources().getDimensionPixelSize(2131165726);
            // The first four radii round the top corners; the bottom corners stay square.
            cornerRadius += 2;
            float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
            PageLabelFormatter.setRoundedBackground(this, backgroundColor, radii);
        }

        // On narrow windows, stretch to the full width.
        int panelWidth = windowWidth < maxWidth ? LayoutParams.MATCH_PARENT : maxWidth;
        setLayoutParams(new FrameLayout.LayoutParams(panelWidth, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // This prevents the layer underneath from receiving clicks.
        setOnClickListener(BottomSheetLayout::onContentClick);
        setId(R.id.pspdf__bottom_sheet_layout);
    }

    public void setExpanded(boolean expanded) {
        // Any running animation is stopped before a new one starts.
        animator.cancel();

        if (expanded) {
            setState(3);
            animator.animateHide();
        } else {
            hide();
        }
    }

    public void show(boolean animated) {
        setVisibility(VISIBLE);
        if (animated) {
            setState(3);
            // Waits for layout so the animation starts from real dimensions.
            PageLabelFormatter.runOnLayout(this, this::animateExpand);
        } else {
            showCollapsed();
        }
    }

    private void animateExpand() {
        animator.animateShow();
    }

    void hide() {
        // The hidden state is set first so that flings arriving afterwards are ignored.
        setState(4);

        setVisibility(GONE);
        animator.cancel();

        if (callback != null) {
            callback.onHide(this);
        }
    }

    void showCollapsed() {
        setState(1);
        setTranslationY(0);

        if (callback != null) {
            callback.onShow(this);
        }
    }

    private static void onContentClick(View view) {

    }

    private boolean onDragTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchStartY = event.getY();
            dragStartHeight = getHeight();
            setState(2);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // If we are very small, we hide the sheet.
            boolean reallyTiny = getHeight() < getMinHeight() * 0.5f;
            if (reallyTiny && callback != null) {
                // Hiding goes through setExpanded(true), which starts the animator's hide
                // animation.
                setExpanded(true);
            } else if (targetHeight < getMinHeight()) {
                // If we're below the min, we animate back up.
                animator.animateHeight(targetHeight, getMinHeight());
            } else if (targetHeight != Integer.MAX_VALUE && targetHeight > getMaxHeight()) {
                // Animate down.
                animator.animateHeight(targetHeight, getMaxHeight());
            } else {
                setState(1);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float deltaY = event.getY() - touchStartY;
            // Dragging up gives a negative deltaY and grows the sheet. The limited clamp lets it
            // go from 0 to 50px above the maximum, and release then settles it back within range.
            setTargetHeight((int) (getMeasuredHeight() - deltaY), true);
            // Shifts the event by how much the sheet has grown or shrunk since ACTION_DOWN, before
            // the gesture detector sees it.
            event.offsetLocation(0, dragStartHeight - getHeight());
        }

        // Created lazily; it is fed every event, including ACTION_DOWN, so it can track flings.
        if (gestureDetector == null) {
            gestureDetector = new com.pspdfkit.framework.views.utils.GestureHandler(getContext(), new FlingGestureListener());
        }
        gestureDetector.onTouchEvent(event);

        // All events on the handle are consumed.
        return true;
    }

    private int getMaxHeight() {
        // Non-resizable content is fixed at its settled height once that height is known.
        if (!resizable && settledHeight != 0) {
            return settledHeight;
        }
        int height = 0;
        if (contentView instanceof BottomSheetContent) {
            height = ((BottomSheetContent)contentView).getMaximumHeight();
        }

        // Ensure that our maximum height can only grow.
        int contentMaxHeight = expandedHeight + maximumHeightOffset;
        // For example, an expanded height of 400, an offset of 20 and a content maximum of 600
        // give 420, unless a larger value was seen before.
        maxHeight = Math.max(maxHeight, Math.min(contentMaxHeight, height));

        // Limited by the available height.
        return Math.min(maxHeight, availableHeight);
    }

    private int getMinHeight() {
        if (!resizable && settledHeight != 0) {
            return settledHeight;
        }
        int base = peekHeight + maximumHeightOffset;
        int height = 0;
        if (contentView instanceof BottomSheetContent) {
            height = ((BottomSheetContent)contentView).getMinimumHeight();
        }
        // The minimum never exceeds the maximum. For example, with a peek of 100, a content
        // minimum of 150 and a maximum of 120, the result is 120.
        return Math.min(Math.max(base, height), getMaxHeight());
    }

    /**
     * Simple fling gesture detector. Any other logic is handled in onDragTouch, just do the simple fling gesture detection here.
     */
    class FlingGestureListener extends com.pspdfkit.framework.views.utils.GestureHandler.Listener {

        @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // If we're hidden, ignore. Also ignore small/slow flings.
            if (state == 4 || Math.abs(velocityY) < 1000) {
                return false;
            }

            if (velocityY > 0) {
                // If we're not at the min height yet, now is the time to go there.
                if (getHeight() > getMinHeight()) {
                    animator.animateHeight(getHeight(), getMinHeight());
                } else if (targetHeight - velocityY * 0.1f < getMinHeight() * 0.5f) {
                    // Hide if the fling would take us below half the min height.
                    setExpanded(true);
                }
            } else {
                // Animate up.
                if (getHeight() < getMaxHeight()) {
                    animator.animateHeight(getHeight(), getMaxHeight());
                }
            }
            return true;
        }
    }

    /**
     * Set the approximate pixel height that the view should be. The view is not immediately changed, but a call to {@link #requestLayout()} is made at the end of this method.
     * <p>
     * The height may go down to 0 and up to 50px above the {@link #getMaxHeight() maximum height}.
     *
     * @param height The height in pixels.
     */
    void setTargetHeightLimited(int height) {
        setTargetHeight(height, true);
    }

    void expand() {
        setState(3);
    }

    void collapse() {
        setState(1);
    }

    /**
     * Set the approximate pixel height that the view should be. The view is not immediately changed, but a call to {@link #requestLayout()} is made at the end of this method. Thus, unless you're doing some extra layout steps, this is not immediately reflected in the UI.
     *
     * @param height  The height in pixels.
     * @param limited If true, the height is clamped between 0 and 50px above the maximum height; otherwise between the minimum and maximum height.
     */
    private void setTargetHeight(int height, boolean limited) {
        // For example, with a maximum of 400, a limited call clamps to between 0 and 450, and an
        // unlimited one to between the minimum and 400.
        this.targetHeight = CommonUtils.clamp(height, limited ? 0 : getMinHeight(), getMaxHeight() + (limited ? 50 : 0));
        requestLayout();
    }

    private SheetAnimator animator = new SheetAnimator(this);

    private void scheduleHeightAnimation(final int fromHeight, final int toHeight) {
        // Skip a zero starting height and unchanged heights.
        if (fromHeight != 0 && fromHeight != toHeight) {
            PageLabelFormatter.runOnLayout(this, () -> animateToHeight(fromHeight, toHeight));
        }
    }

    private void animateToHeight(int from, int to) {
        // Checked again when the runnable runs, because the state may have changed since it was
        // scheduled.
        if (state == 1) {
            animator.animateHeight(from, to, retainMaxHeight);
        }
    }
}
