/*
 * Lays out children left to right in rows, wrapping to a new row when a child would cross the end
 * padding, unless single-line mode is on. onMeasure and onLayout repeat the same cursor walk. The
 * first sizes the group from the widest filled row and the last child's bottom. The second places
 * each child, counts rows into rowCount and tags each child with its row index. Spacing comes from
 * styled attributes or the protected setters.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.tevapharm.tevameetings.R;

public class FlowLayout extends ViewGroup {
    private int rowCount;
    private boolean singleLine = false;
    private int verticalSpacing;
    private int horizontalSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute index 1 is read as vertical spacing and index 0 as horizontal spacing, each
        // defaulting to 0 pixels, and the TypedArray is recycled right after.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.google.android.material.R.styleable.FlowLayout, 0, 0);
        this.verticalSpacing = a.getDimensionPixelSize(1, 0);
        this.horizontalSpacing = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    /**
     * Like the other setters here, this does not request a layout, so the new value only shows on
     * the next measure and layout pass.
     */
    protected final void setVerticalSpacing(int verticalSpacing2) {
        this.verticalSpacing = verticalSpacing2;
    }

    protected final void setHorizontalSpacing(int horizontalSpacing2) {
        this.horizontalSpacing = horizontalSpacing2;
    }

    public boolean isSingleLine() {
        return this.singleLine;
    }

    public void setSingleLine(boolean singleLine2) {
        this.singleLine = singleLine2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int optimalWidth;
        int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST and EXACTLY both wrap at the given width, while UNSPECIFIED never wraps because
        // the limit becomes Integer.MAX_VALUE.
        if (modeWidth == View.MeasureSpec.AT_MOST || modeWidth == View.MeasureSpec.EXACTLY) {
            optimalWidth = sizeWidth;
        } else {
            optimalWidth = Integer.MAX_VALUE;
        }
        int cursorX = getPaddingLeft();
        int childBottom = getPaddingTop();
        int paddingRight = getPaddingRight();
        int maxFilledWidth = 0;
        // cursorX2 is where the next child's margin box starts, rowTop is the top of the current
        // row, and childBottom is the bottom of the child placed most recently.
        int rowTop = childBottom;
        int cursorX2 = cursorX;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.GONE) {
                continue;
            } else {
                // measureChild takes this group's padding into account but not the child's
                // margins.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                LayoutParams layoutParams = child.getLayoutParams();
                int leftMargin = 0;
                int rightMargin = 0;
                if (layoutParams instanceof MarginLayoutParams) {
                    MarginLayoutParams lp = (MarginLayoutParams) layoutParams;
                    leftMargin = lp.leftMargin;
                    rightMargin = lp.rightMargin;
                }
                // The row wraps when the child's left margin plus width passes the inner right
                // limit. E.g. with paddingLeft 10, paddingRight 10, width 200, children 80 wide
                // and spacing 8, the second child ends at 178, which is within 190, so it stays.
                // The third would end at 266, so it moves to a new row.
                if (cursorX2 + leftMargin + child.getMeasuredWidth() > optimalWidth - paddingRight && !isSingleLine()) {
                    cursorX2 = getPaddingLeft();
                    // The new row starts verticalSpacing below the bottom of the last child
                    // placed, since childBottom tracks only that child.
                    rowTop = this.verticalSpacing + childBottom;
                }
                // Filled width counts the left margin but not the right one, which is added only
                // when this is the last child index.
                int widthWithMargins = cursorX2 + leftMargin + child.getMeasuredWidth();
                int heightWithMargins = child.getMeasuredHeight();
                if (widthWithMargins > maxFilledWidth) {
                    maxFilledWidth = widthWithMargins;
                }
                cursorX2 += leftMargin + rightMargin + child.getMeasuredWidth() + this.horizontalSpacing;
                if (index == getChildCount() - 1) {
                    maxFilledWidth += rightMargin;
                }
                childBottom = heightWithMargins + rowTop;
            }
        }
        int measuredWidth = maxFilledWidth + getPaddingRight();
        int measuredHeight = childBottom + getPaddingBottom();
        // EXACTLY keeps the spec size, AT_MOST caps the content size, and UNSPECIFIED takes the
        // content size. E.g. content 300 under AT_MOST 250 gives 250. Height follows the same
        // rules.
        if (modeWidth != View.MeasureSpec.AT_MOST) {
            if (modeWidth != View.MeasureSpec.EXACTLY) {
                sizeWidth = measuredWidth;
            }
        } else {
            sizeWidth = Math.min(measuredWidth, sizeWidth);
        }
        if (modeHeight != View.MeasureSpec.AT_MOST) {
            if (modeHeight != View.MeasureSpec.EXACTLY) {
                sizeHeight = measuredHeight;
            }
        } else {
            sizeHeight = Math.min(measuredHeight, sizeHeight);
        }
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With no children rowCount is 0; otherwise it starts at 1, even if every child is GONE.
        if (getChildCount() == 0) {
            this.rowCount = 0;
            return;
        }
        this.rowCount = 1;
        // Direction value 1 is ViewCompat.LAYOUT_DIRECTION_RTL, which swaps which padding counts
        // as start and which as end.
        boolean layoutRTL = ViewCompat.getLayoutDirection(this) == 1;
        int paddingStart = layoutRTL ? getPaddingRight() : getPaddingLeft();
        int paddingEnd = layoutRTL ? getPaddingLeft() : getPaddingRight();
        int rowTop = getPaddingTop();
        // rightEdge is in this view's own coordinates: the width less the end padding.
        int rightEdge = (right - left) - paddingEnd;
        int cursorX = paddingStart;
        int childBottom = rowTop;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.GONE) {
                // GONE children get row index -1 so a row lookup can tell them apart from placed
                // children.
                child.setTag(R.id.row_index_key, -1);
            } else {
                LayoutParams layoutParams = child.getLayoutParams();
                int startMargin = 0;
                int endMargin = 0;
                if (layoutParams instanceof MarginLayoutParams) {
                    MarginLayoutParams lp = (MarginLayoutParams) layoutParams;
                    startMargin = MarginLayoutParamsCompat.getMarginStart(lp);
                    endMargin = MarginLayoutParamsCompat.getMarginEnd(lp);
                }
                int childWidth = child.getMeasuredWidth();
                // This is the same wrap test as in onMeasure, expressed with start and end margins
                // and the end padding.
                if (!this.singleLine && cursorX + startMargin + childWidth > rightEdge) {
                    rowTop = this.verticalSpacing + childBottom;
                    this.rowCount++;
                    cursorX = paddingStart;
                }
                // The tag holds the child's zero-based row.
                child.setTag(R.id.row_index_key, Integer.valueOf(this.rowCount - 1));
                int childStart = cursorX + startMargin;
                int childEnd = child.getMeasuredWidth() + childStart;
                childBottom = child.getMeasuredHeight() + rowTop;
                // In RTL the child is mirrored against the right edge.
                if (layoutRTL) {
                    // E.g. with rightEdge 190, cursorX 10, no margin and width 80, childEnd is 90,
                    // so the child spans 100 to 180.
                    child.layout(rightEdge - childEnd, rowTop, rightEdge - cursorX - startMargin, childBottom);
                } else {
                    child.layout(childStart, rowTop, childEnd, childBottom);
                }
                cursorX += startMargin + endMargin + child.getMeasuredWidth() + this.horizontalSpacing;
            }
        }
    }

    /**
     * Reflects the most recent onLayout and is 0 before any layout.
     */
    protected final int getRowCount() {
        return this.rowCount;
    }
}
