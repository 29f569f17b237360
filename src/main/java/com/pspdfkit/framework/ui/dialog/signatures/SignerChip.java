package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.pspdfkit.framework.ColorStateShapeDrawable;
import com.pspdfkit.framework.UiUtils;
import com.tevapharm.tevameetings.R;

import o.AppCompatTextView;
import o.ResourceTable;
import o.Signer;
import o.TextViewCompat;
import o.ViewCompat;

/**
 * Used for displaying a signer. Has a colored circle with an icon on the start side.
 * <p>
 * The circle color, the icon and the icon color are taken from the signature layout style.
 */
public final class SignerChip extends AppCompatTextView {

  public SignerChip(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(attrs);
  }

  public SignerChip(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    applyAttributes(attrs);
  }

  public SignerChip(final Context context) {
    super(context);
    applyAttributes(null);
  }

  /**
   * Reads out the styled attributes (circle color, icon, icon color) and the checked state and applies those values to
   * this view.
   *
   * @param attrs The attributes of the XML tag that is inflating the view.
   */
  private void applyAttributes(AttributeSet attrs) {
    updateBackground();
    // Text settings.
    setSingleLine(true);
    setEllipsize(TextUtils.TruncateAt.END);
    final int margin = getResources().getDimensionPixelOffset(2131165779);
    // The same margin separates the circle from the text.
    setCompoundDrawablePadding(margin);
    ViewCompat.IconCompatParcelizer(this, 0, 0, margin, 0);
    setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

    // Parse the attributes set through the styles.xml.
    final TypedArray attrArray = getContext().obtainStyledAttributes(attrs, ResourceTable.StyleableAttrs.ATTRIBUTES,
        2130969650, R.style.PSPDFKit_SignatureLayout);

    // Size of the circle.
    int size = getResources().getDimensionPixelSize(2131165780);

    // Create a round shapeDrawable of the desired size.
    final ColorStateList colorStateList = attrArray.getColorStateList(ResourceTable.StyleableAttrs.TINT_LIST);
    ShapeDrawable shapeDrawable = new ColorStateShapeDrawable(new OvalShape(), colorStateList);
    shapeDrawable.setIntrinsicWidth(size);
    shapeDrawable.setIntrinsicHeight(size);

    // Add the tinted icon on top.
    Drawable drawable = attrArray.getDrawable(ResourceTable.StyleableAttrs.DRAWABLE);
    // Without a drawable, no compound drawable is set at all, so the colored circle is not shown
    // either.
    if (drawable != null) {
      drawable = UiUtils.tintDrawable(drawable, attrArray.getColor(ResourceTable.StyleableAttrs.TINT_COLOR, Color.WHITE));
      final int padding = UiUtils.dpToPx(getContext(), 4);
      // The icon is inset 4dp on every side so the circle shows around it.
      final Drawable inset = new InsetDrawable(drawable, padding);
      // Here we combine the shape drawable and the icon layer together.
      final Drawable[] layers = new Drawable[]{shapeDrawable, inset};
      // Sets the start-side drawable only; the other three sides are cleared.
      TextViewCompat.RemoteActionCompatParcelizer(this, new LayerDrawable(layers), null, null, null);
    }

    attrArray.recycle();

    // Apply selected/not selected state which is read as a checked state attribute.
    TypedArray checkedArray = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
    final boolean isSelected = checkedArray.getBoolean(0, false);
    setSelected(isSelected);
    checkedArray.recycle();
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Override this here so we can control the height.
    int desiredHeightPx = getResources().getDimensionPixelSize(2131165780);
    int desiredHeight = MeasureSpec.makeMeasureSpec(desiredHeightPx, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, desiredHeight);
  }

  @Override
  public final void setClickable(boolean clickable) {
    super.setClickable(clickable);
    // The background resource is chosen from the clickable flag, so it is reapplied whenever that
    // flag changes.
    updateBackground();
  }

  private void updateBackground() {
    if (isClickable()) {
      setBackgroundResource(R.drawable.pspdf__signature_signer_chip_background_selectable);
    } else {
      setBackgroundResource(R.drawable.pspdf__signature_signer_chip_background);
    }
  }

  /**
   * Sets the signer to be shown as selected.
   */
  public final void setSigner(Signer signer) {
    if (signer != null) {
      setSelected(true);
      setText(signer.name);
    } else {
      setSelected(false);
      // A null signer shows localized placeholder text and clears the selection.
      setText(UiUtils.localizeString(getContext(), 2132017462, this));
    }
  }
}
