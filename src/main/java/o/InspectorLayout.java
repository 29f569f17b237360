/*
 * A ViewGroup that stacks its InspectorView children vertically. Each child is offset by its
 * margins plus the item offsets summed over every decoration in the inspector's read collection.
 * onMeasure and onLayout both call computeDecorationInsets for each child, which writes into the
 * shared totalInsets field that the callers read right afterwards. dispatchDraw lets the
 * decorations draw both under and over the children.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.ui.inspector.PropertyInspector;

/**
 * This is the main container for all the inspector views.
 */
public final class InspectorLayout extends ViewGroup {
    /**
     * Supplies the read collection of decorations that is consulted on every measure, layout and
     * draw pass.
     */
    private final PropertyInspector inspector;
    /**
     * Scratch rects reused across calls. totalInsets holds the insets of the last child handled,
     * so it is valid only right after computeDecorationInsets or measureChild.
     */
    private final Rect decorationInsets = new Rect();
    private final Rect totalInsets = new Rect();

    /**
     * The sum of the top and bottom decoration insets of all children. It is recomputed only when
     * the height mode is not EXACTLY and otherwise keeps its previous value.
     */
    public int decorationHeight = 0;

    public InspectorLayout(Context context, PropertyInspector inspector) {
        super(context);
        this.inspector = inspector;
    }

    private void measureChild(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec,
                              int heightUsed) {
        final LayoutParams lp = child.getLayoutParams();

        // Decoration insets count as space used by the child.
        computeDecorationInsets((InspectorView) child, totalInsets);

        if (lp instanceof MarginLayoutParams) {
            final MarginLayoutParams mlp = (MarginLayoutParams) lp;
            widthUsed += mlp.leftMargin + mlp.rightMargin;
            heightUsed += mlp.topMargin + mlp.bottomMargin;
        }

        // The parent spec is reduced by the insets, margins and used space; for example, an
        // AT_MOST 300 parent with 16 used and insets of 8 on each side leaves at most 268 for the
        // child.
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                totalInsets.left + totalInsets.right + widthUsed, lp.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                totalInsets.top + totalInsets.bottom + heightUsed, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Every child must be an InspectorView, because both callers cast the child and would throw
     * ClassCastException otherwise.
     */
    private void computeDecorationInsets(final InspectorView child, final Rect outInsets) {
        // Resets the output so it holds a fresh sum; with no decorations, all insets stay zero.
        outInsets.set(0, 0, 0, 0);
        for (PropertyInspector.RemoteActionCompatParcelizer decoration : inspector.read) {
            // Each decoration starts from zero, so getItemOffsets reports only its own offsets
            // before they are added to the total.
            decorationInsets.set(0, 0, 0, 0);
            decoration.getItemOffsets(decorationInsets, child, inspector);
            outInsets.left = outInsets.left + decorationInsets.left;
            outInsets.top = outInsets.top + decorationInsets.top;
            outInsets.right = outInsets.right + decorationInsets.right;
            outInsets.bottom = outInsets.bottom + decorationInsets.bottom;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int measuredWidth = widthSize;
        int measuredHeight = heightSize;

        // When the width is exact, the given size is used as is; otherwise the width is the widest
        // child plus its horizontal insets, and never less than the horizontal padding.
        if (widthMode != MeasureSpec.EXACTLY) {
            measuredWidth = horizontalPadding;
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, horizontalPadding, heightMeasureSpec, 0);
                // Reads totalInsets as measureChild left it for this child.
                measuredWidth = Math.max(child.getMeasuredWidth() + totalInsets.left + totalInsets.right, measuredWidth);
            }
        }
        // If both modes are EXACTLY, no child is measured in this method.
        if (heightMode != MeasureSpec.EXACTLY) {
            decorationHeight = 0;
            measuredHeight = getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                // heightUsed is the running total, so each later child gets less room. With
                // padding 8 and 8 and two 40-pixel children that each have insets of 4 and 4, the
                // height is 16 + 48 + 48 = 112, and decorationHeight is 16.
                measureChild(child, widthMeasureSpec, horizontalPadding, heightMeasureSpec, measuredHeight);
                measuredHeight += child.getMeasuredHeight() + totalInsets.top + totalInsets.bottom;
                decorationHeight += totalInsets.top + totalInsets.bottom;
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected final void onLayout(final boolean changed, int l, int t, final int r, final int b) {
        // Children are placed in this view's own coordinates, starting inside the padding.
        l = getPaddingLeft();
        // The incoming bounds are ignored; placement starts at the padding.
        t = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            computeDecorationInsets((InspectorView) child, totalInsets);

            int childLeft = l + totalInsets.left;
            int childTop = t + totalInsets.top;

            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                final MarginLayoutParams childLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                childLeft += childLayoutParams.leftMargin;
                childTop += childLayoutParams.topMargin;
            }

            child.layout(
                    childLeft,
                    childTop,
                    childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            // The next child starts below this one's bottom inset. In the example above, the first
            // child's top is 12, t becomes 56, and the second child's top is 60.
            t = childTop + (child.getMeasuredHeight() + totalInsets.bottom);
        }
    }

    @Override
    protected final void dispatchDraw(final Canvas canvas) {
        // Drawn before super.dispatchDraw, so these paint below the children.
        for (PropertyInspector.RemoteActionCompatParcelizer decoration : inspector.read) {
            decoration.onDraw(canvas, inspector);
        }

        // Children are drawn on top of the decorations.
        super.dispatchDraw(canvas);

        // Drawn after the children, so these paint on top of them.
        for (PropertyInspector.RemoteActionCompatParcelizer decoration : inspector.read) {
            decoration.onDrawOver(canvas, inspector);
        }
    }
}
