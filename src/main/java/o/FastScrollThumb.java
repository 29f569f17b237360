/*
 * Supplies the handle and bubble views for a fast scroller, fitting sizes and insets to the
 * scroller's orientation. The methods share inflatedView and handleView. provideHandleView must
 * run before getBubbleOffset. provideBubbleView must run before provideBubbleTextView,
 * getBubbleOffset and provideBubbleBehavior, because they read inflatedView.
 */
package o;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tevapharm.tevameetings.R;

public final class FastScrollThumb extends FastScrollViewProvider {
    private View inflatedView;
    private View handleView;

    @Override
    public final View provideHandleView() {
        final Context context = scroller.getContext();
        handleView = new View(context);
        // The margin applies only across the scroll axis. A vertical scroller gets left and right
        // insets, and a horizontal one gets top and bottom insets.
        final boolean vertical = scroller.orientation == LinearLayout.VERTICAL;
        int verticalMargin;
        if (vertical) {
            verticalMargin = 0;
        } else {
            verticalMargin = scroller.getContext().getResources().getDimensionPixelSize(2131165406);
        }
        int horizontalMargin;
        if (vertical) {
            horizontalMargin = scroller.getContext().getResources().getDimensionPixelSize(2131165406);
        } else {
            horizontalMargin = 0;
        }
        // The drawable is inset by the margin on both sides, so the visible handle is narrower
        // than the view's bounds.
        final InsetDrawable background = new InsetDrawable(
                ContextCompat.getDrawable(scroller.getContext(), R.drawable.fastscroll__default_handle),
                horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        final View view = handleView;
        // View.setBackground exists from API 16, and older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
        // The same two dimension resources give width and height, swapped by orientation.
        final int widthId;
        if (scroller.orientation == LinearLayout.VERTICAL) {
            widthId = 2131165403;
        } else {
            widthId = 2131165405;
        }
        int width = scroller.getContext().getResources().getDimensionPixelSize(widthId);
        final int heightId;
        if (scroller.orientation == LinearLayout.VERTICAL) {
            heightId = 2131165405;
        } else {
            heightId = 2131165403;
        }
        int height = scroller.getContext().getResources().getDimensionPixelSize(heightId);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        handleView.setLayoutParams(layoutParams);
        return handleView;
    }

    @Override
    public final View provideBubbleView(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view.
        inflatedView = LayoutInflater.from(scroller.getContext())
                .inflate(2131624065, parent, false);
        return inflatedView;
    }

    @Override
    public final TextView provideBubbleTextView() {
        // This assumes the inflated root is a TextView. Otherwise the cast throws
        // ClassCastException.
        return (TextView) inflatedView;
    }

    @Override
    public final int getBubbleOffset() {
        final float centeredCoord;
        final float bubbleOffset;
        final int offset;

        // The offset is half the handle's size minus the bubble's size along the scroll axis. A 40
        // px handle and a 100 px bubble give 20 - 100 = -80. A 41 px handle gives -79.5, which the
        // int cast truncates to -79.
        final boolean vertical = scroller.orientation == LinearLayout.VERTICAL;
        if (vertical) {
            centeredCoord = handleView.getHeight() / 2f;
            bubbleOffset = inflatedView.getHeight();
            offset = (int)(centeredCoord - bubbleOffset);
        } else {
            centeredCoord = handleView.getWidth() / 2f;
            bubbleOffset = inflatedView.getWidth();
            offset = (int)(centeredCoord - bubbleOffset);
        }

        return offset;
    }

    @Override
    protected final Behaviors.ViewBehavior provideBubbleBehavior() {
        // Visibility is animated about both pivots.
        return new DefaultBehaviors.BubbleBehavior(new VisibilityAnimation.Builder(inflatedView)
                .withHorizontalPivot().withVerticalPivot().build());
    }

    @Override
    protected final Behaviors.ViewBehavior provideHandleBehavior() {
        // The handle gets no behavior.
        return null;
    }
}
