/*
 * A horizontal, checkable list row that draws a signature in its left half and, when a signer is
 * found, a signer chip in its right half. Checking switches between a solid checked color and the
 * theme's selectable background, and setSignature fills both halves.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.pspdfkit.signatures.Signature;
import com.tevapharm.tevameetings.R;

import o.Signer;

public class SignatureListItem extends LinearLayout implements Checkable {
    private int backgroundResId;
    private boolean checked = false;
    private int checkedColor;
    private SignatureView signatureView;
    private SignerChip signerChip;

    public SignatureListItem(Context context) {
        super(context);
        Context context2 = getContext();
        LayoutInflater.from(context2).inflate(2131624308, this, true);
        // 16 is Gravity.CENTER_VERTICAL and orientation 0 is horizontal. With weightSum 2, each
        // child gets width 0, MATCH_PARENT height and weight 1, so the signature view and the chip
        // container split the row into equal halves.
        setGravity(16);
        setWeightSum(2.0f);
        setOrientation(0);
        this.signatureView = (SignatureView) findViewById(R.id.pspdf__signature_view);
        this.signatureView.setLayoutParams(new LayoutParams(0, -1, 1.0f));
        this.signerChip = (SignerChip) findViewById(R.id.pspdf__signer_chip);
        findViewById(R.id.pspdf__signer_chip_container).setLayoutParams(new LayoutParams(0, -1, 1.0f));
        TypedValue outValue = new TypedValue();
        // The resolved resource id is kept so setChecked(false) can restore the theme's selectable
        // background after a solid color replaced it.
        context2.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        this.backgroundResId = outValue.resourceId;
        this.checkedColor = com.pspdfkit.framework.c.a(getContext(), 2130969651, 2131099950);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The background is reassigned on every call, even when the checked state is unchanged.
        this.checked = checked;
        if (isChecked()) {
            setBackgroundColor(checkedColor);
        } else {
            setBackgroundResource(this.backgroundResId);
        }
    }

    public void setSignature(Signature signature) {
        String signerUid;
        this.signatureView.setSignature(signature);
        Signer signer = null;
        // The key comes from AudioAttributesImplApi21Parcelizer and is resolved through
        // com.pspdfkit.framework.b.o().d().get. A null signature, a null key or a null lookup
        // result hides the chip with GONE (8).
        if (signature != null) {
            signerUid = signature.AudioAttributesImplApi21Parcelizer();
        } else {
            signerUid = null;
        }
        if (signerUid != null) {
            signer = (Signer) com.pspdfkit.framework.b.o().d().get(signerUid);
        }
        if (signer != null) {
            this.signerChip.setSigner(signer);
            this.signerChip.setVisibility(0);
        } else {
            this.signerChip.setVisibility(8);
        }
    }

    @Override
    public void toggle() {
        // Routes through setChecked so the background always matches the new state.
        setChecked(!this.checked);
    }
}
