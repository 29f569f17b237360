/*
 * Collects the colors, sizes and alpha used for search result highlights from the current theme.
 * Each value is read from a styled attribute array resolved through a default theme attribute and
 * a fallback style. When an attribute is unset, the value falls back to a color or dimension
 * resource, or to 0.1 for alpha. Everything is read once in the constructor and kept in public
 * mutable fields.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.tevapharm.tevameetings.R;

import o.CameraUnavailableException;
import o.infoForCurrentScrollPosition;

public final class SearchHighlighterStyle
{
    public int highlightColor;
    public int currentHighlightColor;
    public int borderWidth;
    public int paddingHorizontal;
    public int paddingVertical;
    public int cornerRadius;
    public float alpha;
    public int markerWidth;
    public int markerHeight;
    
    public SearchHighlighterStyle(final Context context) {
        final Resources resources = context.getResources();
        final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(null, infoForCurrentScrollPosition.SearchResultReceiver.getSupportCompoundDrawablesTintList, 2130969632, R.style.PSPDFKit_SearchResultHighlighter);
        // The first argument of each get call is an index into the attribute array passed above,
        // not a resource id.
        this.highlightColor = obtainStyledAttributes.getColor(2, CameraUnavailableException.write(context, 2131099937));
        this.currentHighlightColor = obtainStyledAttributes.getColor(3, CameraUnavailableException.write(context, 2131099922));
        // getDimensionPixelSize rounds and keeps any nonzero size at least one pixel, while the
        // getDimensionPixelOffset calls below truncate.
        this.borderWidth = obtainStyledAttributes.getDimensionPixelSize(4, resources.getDimensionPixelSize(2131165766));
        this.paddingHorizontal = obtainStyledAttributes.getDimensionPixelOffset(8, resources.getDimensionPixelOffset(2131165770));
        this.paddingVertical = obtainStyledAttributes.getDimensionPixelOffset(1, resources.getDimensionPixelOffset(2131165765));
        this.cornerRadius = obtainStyledAttributes.getDimensionPixelOffset(0, resources.getDimensionPixelOffset(2131165764));
        this.alpha = obtainStyledAttributes.getFloat(infoForCurrentScrollPosition.SearchResultReceiver.setCompoundDrawablesWithIntrinsicBounds, 0.1f);
        this.markerWidth = obtainStyledAttributes.getDimensionPixelOffset(6, resources.getDimensionPixelOffset(2131165769));
        this.markerHeight = obtainStyledAttributes.getDimensionPixelOffset(5, resources.getDimensionPixelOffset(2131165768));
        // The TypedArray must be recycled after the last read, and nothing can be read from it
        // afterwards.
        obtainStyledAttributes.recycle();
    }
}
