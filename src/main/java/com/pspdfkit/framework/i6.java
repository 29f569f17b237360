/*
 * Reads the outline view's colors and drawable resource ids from the current theme once and stores
 * them in public final int fields. The attributes are resolved without an AttributeSet, so values
 * come only from the theme, from the default style attribute and from the PSPDFKit_OutlineView
 * style. Any attribute that none of these define falls back to the default written in its read.
 * The class is a plain value holder, so callers read the fields directly after construction, and
 * nothing changes them later.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;

import com.tevapharm.tevameetings.R;

import o.CameraUnavailableException;
import o.infoForCurrentScrollPosition;

public final class i6 {
    /**
     * Each field is assigned exactly once in the constructor. Fields read with getColor hold
     * packed ARGB color ints, and fields read with getResourceId hold drawable resource ids, so a
     * maintainer must check which getter fills a field before using it as a color or as a
     * resource.
     */
    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final int f;
    public final int g;
    public final int h;
    public final int i;
    public final int j;
    public final int k;
    public final int l;
    public final int m;
    public final int n;
    public final int o_3;
    public final int p;
    public final int q;
    public final int t;
    public final int u;
    public final int r;
    public final int s;
    public final int v;
    public final int w;
    public final int x;
    public final int y;
    public final int z;
    public final int A;
    public final int B;
    public final int C;
    public final int D;
    public final int E;
    public final int F;
    public final int G;
    public final int H;
    public final int I;
    public final int J;
    public final int K;
    public final int L;
    public final int M;
    public final int N;
    public final int O;
    public final int P;

    /**
     * The TypedArray is live only inside this constructor. Every value is copied into a field
     * before recycle(), so nothing reads the array afterwards. Adding a field means adding its
     * read above the recycle() call.
     */
    public i6(Context context) {
        // The AttributeSet argument is null, so only theme attributes and the two default-style
        // arguments feed the values. The last argument names the style used when the theme does
        // not supply one through the default style attribute.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(null, infoForCurrentScrollPosition.SearchResultReceiver.setWindowCallback, 2130969598, R.style.PSPDFKit_OutlineView);
        // Color reads fall back to the value that CameraUnavailableException.write returns for the
        // given context and resource id. This default is computed even when the theme defines the
        // attribute.
        this.a = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setExpandedActionViewsExclusive, CameraUnavailableException.write(context, 2131099951));
        // A default of 0 is returned when the attribute is missing, and 0 is not a valid resource
        // id, so users of b must handle that case.
        this.b = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setTextClassifier, 0);
        this.c = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setSupportCompoundDrawablesTintList, CameraUnavailableException.write(context, 2131099924));
        int setPresenter = infoForCurrentScrollPosition.SearchResultReceiver.setPresenter;
        this.d = obtainStyledAttributes.getColor(10, CameraUnavailableException.write(context, 2131099951));
        int setBackgroundDrawable = infoForCurrentScrollPosition.SearchResultReceiver.setBackgroundDrawable;
        this.e = obtainStyledAttributes.getColor(11, CameraUnavailableException.write(context, 2131099924));
        int setCustomSelectionActionModeCallback = infoForCurrentScrollPosition.SearchResultReceiver.setCustomSelectionActionModeCallback;
        this.f = obtainStyledAttributes.getColor(12, CameraUnavailableException.write(context, 2131099923));
        // Drawable reads fall back to bundled icons. Here g defaults to the add icon, while h, t
        // and O default to the edit icon.
        this.g = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setDropDownBackgroundResource, R.drawable.pspdf__ic_add);
        this.h = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setAutoSizeTextTypeUniformWithPresetSizes, R.drawable.pspdf__ic_edit);
        // The done icon is the fallback for i, u and P, so these three show the same drawable
        // unless the theme sets them differently.
        this.i = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setSupportBackgroundTintList, R.drawable.pspdf__ic_done);
        int setAutoSizeTextTypeWithDefaults = infoForCurrentScrollPosition.SearchResultReceiver.setAutoSizeTextTypeWithDefaults;
        this.j = obtainStyledAttributes.getColor(20, CameraUnavailableException.write(context, 2131099924));
        // The delete icon is the fallback for k and r.
        this.k = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setSupportBackgroundTintMode, R.drawable.pspdf__ic_delete);
        // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white, so l is white when the theme
        // leaves it unset.
        this.l = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.AppCompatBackgroundHelper, -1);
        // -65536 is 0xFFFF0000, opaque red, used when the theme does not define m.
        this.m = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setPopupTheme, -65536);
        // n and v both fall back to the drag handle icon.
        this.n = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setTextAppearance, R.drawable.pspdf__ic_drag_handle);
        this.o_3 = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setAutoSizeTextTypeUniformWithConfiguration, CameraUnavailableException.write(context, 2131099924));
        int savedState = infoForCurrentScrollPosition.SearchResultReceiver.ActionMenuPresenter$SavedState;
        this.p = obtainStyledAttributes.getColor(0, CameraUnavailableException.write(context, 2131099951));
        int setUiOptions = infoForCurrentScrollPosition.SearchResultReceiver.setUiOptions;
        this.q = obtainStyledAttributes.getColor(1, CameraUnavailableException.write(context, 2131099924));
        this.t = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setOverflowReserved, R.drawable.pspdf__ic_edit);
        this.u = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setOnMenuItemClickListener, R.drawable.pspdf__ic_done);
        this.r = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setWindowTitle, R.drawable.pspdf__ic_delete);
        this.s = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setShowingForActionMode, CameraUnavailableException.write(context, 2131099924));
        this.v = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setOverflowIcon, R.drawable.pspdf__ic_drag_handle);
        this.w = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setMenuCallbacks, CameraUnavailableException.write(context, 2131099924));
        // x, y, z and A fall back to four different outline view icons.
        this.x = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setImageBitmap, R.drawable.pspdf__ic_outline_view_outline);
        this.y = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.onDragEvent, R.drawable.pspdf__ic_outline_view_bookmarks);
        this.z = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.onTextContextMenuItem, R.drawable.pspdf__ic_outline_view_annotations);
        this.A = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.onReceiveContent, R.drawable.pspdf__ic_outline_view_information);
        this.B = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setImageResource, CameraUnavailableException.write(context, 2131099934));
        this.C = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setSupportImageTintList, CameraUnavailableException.write(context, 2131099923));
        this.D = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.onCreateInputConnection, CameraUnavailableException.write(context, 2131099951));
        this.E = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.getSupportBackgroundTintList, CameraUnavailableException.write(context, 2131099986));
        this.F = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.getText, CameraUnavailableException.write(context, 2131099987));
        this.G = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.getSupportBackgroundTintMode, CameraUnavailableException.write(context, 2131099989));
        this.H = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.drawableStateChanged, CameraUnavailableException.write(context, 2131099988));
        this.I = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setCheckMarkDrawable, CameraUnavailableException.write(context, 2131099934));
        // J, K and L fall back to their own icons, which are separate from the edit, done and
        // delete icons used above.
        this.J = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setSupportAllCaps, R.drawable.pspdf__ic_outline);
        this.K = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setSupportCompoundDrawablesTintMode, R.drawable.pspdf__ic_info);
        this.L = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.getTextClassifier, R.drawable.pspdf__ic_size);
        this.M = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setButtonDrawable, CameraUnavailableException.write(context, 2131099923));
        this.N = obtainStyledAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.setSupportButtonTintMode, CameraUnavailableException.write(context, 2131099951));
        this.O = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setSupportButtonTintList, R.drawable.pspdf__ic_edit);
        this.P = obtainStyledAttributes.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setTextSize, R.drawable.pspdf__ic_done);
        // Returns the TypedArray to the framework. Reading it after this call is not allowed,
        // which is why this must stay the last statement.
        obtainStyledAttributes.recycle();
    }
}
