/*
 * Horizontal LinearLayout that, when equalWidths is set, spreads the width left by its fixed
 * children evenly over FlexibleSpacerView children after the normal measure pass. Only views added
 * through the one-argument addView are recorded in children, and only recorded views take part in
 * that calculation. SpacerView reserves a fixed minimum width and counts as a fixed child.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SegmentedLinearLayout extends LinearLayout {
    public final List<View> children;
    private int childWidth;
    public boolean equalWidths;

    public static final class SpacerView extends View {
        public SpacerView(Context context, int minimumWidth) {
            super(context);
            setMinimumWidth(minimumWidth);
        }
    }

    public static final class FlexibleSpacerView extends View {
        public FlexibleSpacerView(Context context) {
            super(context);
        }
    }

    public SegmentedLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.children = new ArrayList<>();
        this.childWidth = 0;
        this.equalWidths = false;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.equalWidths) {
            // Share the width left over by the fixed children among the flexible spacers
            int spacerWidth = 0;
            if (this.children != null && !this.children.isEmpty() && this.equalWidths) {
                int measuredWidth = getMeasuredWidth();
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                int spacing = (int) DeviceUtils.dipToPx(10.0f);
                int flexibleCount = 0;
                int fixedWidth = 0;
                for (View next : this.children) {
                    if (next instanceof FlexibleSpacerView) {
                        flexibleCount++;
                    } else {
                        // Fixed width sums each non-flexible child's measured width, plus its left
                        // and right margins when it has layout params.
                        int measuredWidth2 = next.getMeasuredWidth() + fixedWidth;
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) next.getLayoutParams();
                        fixedWidth = layoutParams != null ? measuredWidth2 + layoutParams.leftMargin + layoutParams.rightMargin : measuredWidth2;
                    }
                }
                if (flexibleCount != 0) {
                    // Example: measured width 400, padding 10 and 10, spacing 20 px and fixed
                    // children of 200 with two spacers give (400 - 20 - 20 - 200) / 2 = 80 each; a
                    // negative share is clamped to 0.
                    int available = measuredWidth - (paddingLeft + paddingRight) - spacing;
                    spacerWidth = (available - fixedWidth) / flexibleCount;
                    if (spacerWidth < 0) {
                        spacerWidth = 0;
                    }
                }
            }
            this.childWidth = spacerWidth;
            // A zero share leaves every child as super.onMeasure measured it.
            if (spacerWidth != 0) {
                for (View next2 : this.children) {
                    if (next2 instanceof FlexibleSpacerView) {
                        // Detached spacers are inserted at index 0 through super.addView, which
                        // bypasses the children list so they are not recorded twice.
                        if (next2.getParent() == null) {
                            super.addView(next2, 0);
                        }
                        ((LinearLayout.LayoutParams) next2.getLayoutParams()).width = this.childWidth;
                        next2.setMinimumWidth(this.childWidth);
                    } else {
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) next2.getLayoutParams();
                        if (layoutParams2 != null) {
                            layoutParams2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }
                    }
                    // measure(0, 0) passes UNSPECIFIED specs of size 0, so each child measures
                    // again under its updated params.
                    next2.measure(0, 0);
                }
            }
        }
    }

    @Override
    public void addView(View view) {
        // Recording the view here is what makes it part of the equal-width pass; other addView
        // overloads are not recorded.
        this.children.add(view);
        super.addView(view);
    }
}
