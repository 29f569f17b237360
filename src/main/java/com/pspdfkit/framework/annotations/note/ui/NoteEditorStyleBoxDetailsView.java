/*
 * Shows note style choices in a grid of six columns. setItems adds one icon button per icon name,
 * then one color swatch per color, and clicks go to the callbacks as a NoteEditorPresenterImpl.
 * onMeasure sizes each child as a square cell so that six cells and five gaps fill the width.
 * onLayout places the cells row by row, with the swatches starting on a fresh row.
 * setSelectedIconItem moves the selected state between icon views, which it finds by their tags.
 */
package com.pspdfkit.framework.annotations.note.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pspdfkit.framework.AnnotationUtils2;
import com.pspdfkit.framework.NoteEditorPresenterImpl;
import com.pspdfkit.framework.NoteStatusCallbacks;
import com.tevapharm.tevameetings.R;

import java.util.List;

import o.CameraUnavailableException;

public class NoteEditorStyleBoxDetailsView extends FrameLayout {
    private NoteStatusCallbacks callbacks;

    /**
     * Number of icon children at the front; the swatches follow them.
     */
    private int itemCount = 0;

    /**
     * Gap in pixels between cells on both axes, read from a dimension resource by every
     * constructor.
     */
    private int itemSpacing;

    private String selectedIcon;

    public NoteEditorStyleBoxDetailsView(Context context) {
        super(context);
        loadSpacing();
    }

    private void loadSpacing() {
        this.itemSpacing = (int) getResources().getDimension(2131165750);
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i5 = 0; i5 < getChildCount(); i5++) {
            View childAt = getChildAt(i5);
            int i6 = this.itemCount;
            // Color items start on a new row after the icon items.
            int position = i5;
            // With 8 icons, child 8, the first swatch, gets position 8 + 4 = 12, which is row 2,
            // column 0, leaving four empty cells in row 1.
            if (i5 >= i6 && i6 % 6 != 0) {
                position += 6 - (i6 % 6);
            }
            int i7 = position / 6;
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            int i8 = this.itemSpacing;
            int i9 = ((i8 + measuredWidth) * (position % 6)) + paddingLeft;
            int i10 = (i7 * (i8 + measuredHeight)) + paddingTop;
            childAt.layout(i9, i10, i9 + measuredWidth, i10 + measuredHeight);
        }
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // For an inner width of 600 and spacing 12, the cell is (600 - 60) / 6 = 90, and every
        // child is measured square at that size.
        int measuredWidth = (((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight()) - (this.itemSpacing * 5)) / 6;
        for (int i3 = 0; i3 < getChildCount(); i3++) {
            getChildAt(i3).measure(MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824), MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824));
        }
        int i4 = this.itemCount;
        // The empty cells after the icons are counted so the row count matches onLayout: 8 icons
        // and 3 colors give 11 + 4 = 15 slots, which round up to 3 rows.
        int i5 = i4 % 6 == 0 ? 0 : 6 - (i4 % 6);
        int childCount = getChildCount() + i5;
        int i6 = childCount / 6 + (childCount % 6 != 0 ? 1 : 0);
        int i7 = this.itemSpacing;
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Height is the rows of cells, plus one spacing between each pair of rows, plus vertical
        // padding.
        setMeasuredDimension(getMeasuredWidth(), paddingTop + ((i6 - 1) * i7) + (i6 * measuredWidth) + paddingBottom);
    }

    public void setAdapterCallbacks(NoteStatusCallbacks noteStatusCallbacks) {
        this.callbacks = noteStatusCallbacks;
    }

    public void setSelectedIconItem(String str) {
        // Deselects the previous icon first; a name that matches no child is skipped.
        ImageView findIconView = findIconView(this.selectedIcon);
        if (findIconView != null) {
            findIconView.setSelected(false);
        }
        this.selectedIcon = str;
        ImageView findIconView2 = findIconView(str);
        if (findIconView2 != null) {
            findIconView2.setSelected(true);
        }
    }

    public void setItems(List<String> list, List<Integer> list2) {
        // Replaces every child and recounts the icons. selectedIcon is kept, but its new view is
        // not marked selected until setSelectedIconItem is called again.
        removeAllViews();
        this.itemCount = 0;
        int dimension = (int) getResources().getDimension(2131165751);
        for (String str : list) {
            ImageView imageView = new ImageView(getContext());
            imageView.setTag(str);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The icon background switches drawable with the selected state, which is how
            // setSelectedIconItem shows the choice.
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, CameraUnavailableException.IconCompatParcelizer(getContext(), R.drawable.pspdf__rounded_rect_note_editor_style_box_item_selected));
            stateListDrawable.addState(new int[0], CameraUnavailableException.IconCompatParcelizer(getContext(), R.drawable.pspdf__rounded_rect_note_editor_style_box_item));
            imageView.setBackground(stateListDrawable);
            imageView.setPadding(dimension, dimension, dimension, dimension);
            imageView.setCropToPadding(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(AnnotationUtils2.getNoteIconResource(str));
            imageView.setOnClickListener(view -> onIconClicked(str, view));
            addView(imageView);
            this.itemCount++;
        }
        for (Integer num : list2) {
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setTag(num);
            // mutate() gives each swatch its own drawable state, so setting one color does not
            // tint other users of the resource.
            GradientDrawable gradientDrawable = (GradientDrawable) CameraUnavailableException.IconCompatParcelizer(getContext(), R.drawable.pspdf__rounded_rect_note_editor_style_box_item).mutate();
            gradientDrawable.setColor(num.intValue());
            imageView2.setBackground(gradientDrawable);
            imageView2.setOnClickListener(view -> onColorClicked(num, view));
            addView(imageView2);
        }
    }

    public NoteEditorStyleBoxDetailsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadSpacing();
    }

    public NoteEditorStyleBoxDetailsView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        loadSpacing();
    }

    public NoteEditorStyleBoxDetailsView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        loadSpacing();
    }

    /**
     * Ignored until setAdapterCallbacks has been called, and the callbacks object must be a
     * NoteEditorPresenterImpl for the cast.
     */
    private void onIconClicked(String str, View view) {
        if (this.callbacks != null) {
            ((NoteEditorPresenterImpl) this.callbacks).onIconSelected(str);
        }
    }

    private void onColorClicked(Integer num, View view) {
        if (this.callbacks != null) {
            ((NoteEditorPresenterImpl) this.callbacks).onColorSelected(num.intValue());
        }
    }

    /**
     * Returns the first ImageView child whose tag equals obj. Color tags are Integers, so an icon
     * name never matches a swatch.
     */
    private ImageView findIconView(Object obj) {
        if (obj == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // Tags compare by value, so any string equal to one given to setItems matches.
            if (obj.equals(childAt.getTag()) && (childAt instanceof ImageView)) {
                return (ImageView) childAt;
            }
        }
        return null;
    }
}
