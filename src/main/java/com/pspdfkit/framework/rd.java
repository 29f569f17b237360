/*
 * Reads three colors from the theme's popup toolbar styleable d, with e as default attribute and f
 * as default style. Values are read by index 0, 1 and 2 into a, b and c, each with a context color
 * fallback.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;

import com.tevapharm.tevameetings.R;

import sdk.ContextColors;
import sdk.PdfResources;

/**
 * Holds information about the toolbar appearance.
 */
public class rd {
    public final int a;
    public final int b;
    public final int c;

    private static final int e = 2130969605;
    private static final int f = R.style.PSPDFKit_PopupToolbar;
    private static final int[] d = PdfResources.Styleable.popupToolbar;

    public rd(Context context) {
        TypedArray toolbarStyledAttributes = context.getTheme().obtainStyledAttributes(null, d, e, f);

        int i = 0;
        a = toolbarStyledAttributes.getColor(i++, ContextColors.getColor(context, 2131100004));
        b = toolbarStyledAttributes.getColor(i++, ContextColors.getColor(context, 2131100005));
        c = toolbarStyledAttributes.getColor(i++, ContextColors.getColor(context, 2131099971));

        // The TypedArray must not be used after recycle, so this comes after all three reads.
        toolbarStyledAttributes.recycle();
    }

}
