/*
 * Reports whether any view under a LinearLayoutManager's children is in the middle of a
 * LayoutTransition, checking each attached child and recursing depth-first through nested
 * ViewGroups, stopping at the first match. It also offers a shared MarginLayoutParams of
 * MATCH_PARENT size with zero margins.
 */
package app;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

final class LayoutChangeDetector {
    /**
     * MATCH_PARENT for width and height; the static block sets all four margins to zero.
     */
    static final ViewGroup.MarginLayoutParams ZERO_MARGINS = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    LinearLayoutManager layoutManager;

    static {
        ZERO_MARGINS.setMargins(0, 0, 0, 0);
    }

    LayoutChangeDetector(LinearLayoutManager linearLayoutManager) {
        layoutManager = linearLayoutManager;
    }

    /**
     * Only children currently attached to the layout manager are checked; with no children the
     * result is false.
     */
    final boolean hasChangingLayout() {
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (isChangingLayout(layoutManager.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    // Recursively looks for a running layout transition in the view tree
    private static boolean isChangingLayout(View view) {
        // Plain views are not ViewGroups and cannot hold a LayoutTransition here, so only groups
        // are checked, each group's own transition before its children.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            if (layoutTransition != null && layoutTransition.isChangingLayout()) {
                return true;
            }
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (isChangingLayout(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
