/*
 * Builds a fixed-height row that shows a signer's name, draws the delete icon over a colored
 * circle as the text's start drawable, and forwards taps on the delete button to an optional
 * listener. initView runs once from the constructor. It applies the theme's selectable foreground
 * on API 23 and later, then the SignatureLayout background, colors and compound drawable.
 * setSigner works at any point because the name is cached in signerName and the text view is
 * null-checked. The row reports itself as selected whatever callers pass.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pspdfkit.framework.hd;
import com.pspdfkit.framework.uf;
import com.tevapharm.tevameetings.R;

import lib.DrawableTinting;
import lib.ResourceColors;
import lib.Signer;
import lib.Styleables;
import lib.TextViewDrawables;

public class SignerItemView extends LinearLayout {
    private OnDeleteClickListener deleteListener;
    private String signerName;
    private TextView textView;

    public SignerItemView(Context context) {
        super(context);
        initView(null);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(2131624310, this, true);
        setOrientation(0);
        // View.setForeground is only available from API 23 on, so older devices get no foreground.
        if (Build.VERSION.SDK_INT >= 23) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.selectableItemBackground});
            setForeground(a.getDrawable(0));
            a.recycle();
        }
        // Goes through the override below, which forces true whatever the argument.
        setSelected(true);
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, Styleables.SignatureLayout.attrs, 2130969650, R.style.PSPDFKit_SignatureLayout);
        setBackground(styledAttributes.getDrawable(Styleables.SignatureLayout.background));
        findViewById(R.id.pspdf__signature_list_signer_item_deletebutton).setOnClickListener(view -> onDeleteButtonClicked(view));
        this.textView = (TextView) findViewById(R.id.pspdf__signature_list_signer_item_textview);
        int signerColorIndex = Styleables.SignatureLayout.signerColor;
        // The text color is read by index 21, falling back to a resource color when the attribute
        // is unset.
        this.textView.setTextColor(styledAttributes.getColor(21, ResourceColors.getColor(getContext(), 2131099951)));
        styledAttributes.recycle();
        styledAttributes = getContext().obtainStyledAttributes(attrs, Styleables.SignatureLayout.attrs, 2130969650, R.style.PSPDFKit_SignatureLayout);
        int size = getResources().getDimensionPixelSize(2131165781);
        ColorStateList defaultSigner = styledAttributes.getColorStateList(Styleables.SignatureLayout.signerColor);
        // The oval is built from the signer color list, and its intrinsic width and height come
        // from the same dimension, so the circle stays round when it is used with intrinsic
        // bounds.
        ShapeDrawable background = new hd(new OvalShape(), defaultSigner);
        background.setIntrinsicWidth(size);
        background.setIntrinsicHeight(size);
        Drawable deleteButton = styledAttributes.getDrawable(Styleables.SignatureLayout.deleteIcon);
        // Without a themed delete icon no compound drawable is set, and the text shows no leading
        // circle.
        if (deleteButton != null) {
            ColorStateList deleteButtonColor = styledAttributes.getColorStateList(Styleables.SignatureLayout.background);
            Drawable wrappedDeleteButton = DrawableTinting.wrap(deleteButton);
            DrawableTinting.setTintList(deleteButton, deleteButtonColor);
            int deleteIconPadding = uf.a(getContext(), 8);
            // LayerDrawable draws layers in array order, so the circle sits beneath the icon. The
            // inset from uf.a(getContext(), 8) is applied on all four sides and keeps the icon
            // inside the circle.
            LayerDrawable wrapper = new LayerDrawable(new Drawable[]{background, new InsetDrawable(wrappedDeleteButton, deleteIconPadding)});
            TextViewDrawables.setCompoundDrawablesRelativeWithIntrinsicBounds(this.textView, wrapper, null, null, null);
        }
        styledAttributes.recycle();
        TextView textView2 = this.textView;
        // On this first call from the constructor signerName has not been set yet.
        if (textView2 != null) {
            textView2.setText(this.signerName);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but the height is replaced with an EXACTLY spec taken
        // from a dimension resource, so the row has that height whatever its content or layout
        // params ask for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(2131165782), MeasureSpec.EXACTLY));
    }

    public void setSigner(Signer signer) {
        // A null signer throws on this field access. The name is stored in signerName as well as
        // shown, so initView can still display it.
        String str = signer.name;
        this.signerName = str;
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(str);
        }
    }

    public void setOnDeleteButtonClickedListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    private void onDeleteButtonClicked(View v) {
        // Copied to a local before the null check, and clicks are ignored while no listener is
        // set.
        OnDeleteClickListener onDeleteClickListener = this.deleteListener;
        if (onDeleteClickListener != null) {
            onDeleteClickListener.onDelete();
        }
    }

    // The view always stays in the selected state.
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(true);
    }

    interface OnDeleteClickListener {
        void onDelete();
    }
}
