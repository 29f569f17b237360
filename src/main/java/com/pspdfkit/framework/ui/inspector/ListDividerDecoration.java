/*
 * Item decoration for the property inspector that draws the theme's list divider under its first
 * item when that item is a preview, header or title view. getItemOffsets reserves the divider's
 * height below such items, and onDrawOver paints the drawable into that space. With no divider in
 * the theme, both methods add nothing beyond the superclass behaviour.
 */
package com.pspdfkit.framework.ui.inspector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pspdfkit.ui.inspector.PropertyInspector;

import common.HeaderItemView;
import common.InspectorItemView;
import common.PreviewItemView;
import common.TitleItemView;

public class ListDividerDecoration extends PropertyInspector.RemoteActionCompatParcelizer {

    private Drawable divider;

    public ListDividerDecoration(Context context, AttributeSet attrs) {
        // Reads android:listDivider from the theme and the given attributes; recycle must follow
        // to return the TypedArray, and a theme without the attribute leaves divider null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.listDivider });
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    private boolean shouldDrawDivider(InspectorItemView holder) {
        return holder instanceof PreviewItemView ||
                holder instanceof HeaderItemView || holder instanceof TitleItemView;
    }

    @Override
    public void getItemOffsets(Rect outRect, InspectorItemView holder, PropertyInspector parent) {
        super.getItemOffsets(outRect, holder, parent);

        if (divider == null) {
            return;
        }

        if (!shouldDrawDivider(holder)) {
            return;
        }

        // The gap equals the divider's intrinsic height, so a 2px drawable adds 2px below the
        // item, which is exactly the band onDrawOver paints into.
        outRect.bottom = divider.getIntrinsicHeight();
    }

    @Override
    public void onDrawOver(Canvas c, PropertyInspector parent) {
        if (divider == null) {
            super.onDrawOver(c, parent);
            return;
        }

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only the first item gets a divider drawn below it, and only when more items follow.
        if (parent.write.size() > 1) {
            InspectorItemView holder = parent.write.get(0);
            if (shouldDrawDivider(holder)) {
                View view = holder.getView();
                // The divider runs from the first item's bottom edge down by its own height,
                // between the left and right padding computed above.
                int top = view.getBottom();
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
