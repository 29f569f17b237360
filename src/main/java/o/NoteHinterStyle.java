/*
 * Resolves the note-hinter appearance once from the context's theme into fields, falling back to a
 * resource or literal default for each attribute the style does not set.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.tevapharm.tevameetings.R;

public final class NoteHinterStyle {
    public final boolean enabled;
    public final int maxLength;
    public final int cornerRadius;
    public final int iconSize;
    public final int borderWidth;
    public final int backgroundColor;
    public int iconResId;

    public NoteHinterStyle(Context context) {
        Resources resources = context.getResources();
        // Attributes are resolved against the given default style attribute and the library
        // note-hinter style; the array must be recycled only after every read below has finished.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(null, Styleables.NoteHinter.attrs, 2130969434, R.style.PSPDFKit_AnnotationNoteHinter);
        this.enabled = obtainStyledAttributes.getBoolean(Styleables.NoteHinter.enabled, false);
        int cornerRadiusIndex = Styleables.NoteHinter.cornerRadius;
        // These reads use literal positions 5, 2, 1, 0 and 4 of the attribute array, while enabled
        // and icon read through Styleables indices.
        this.cornerRadius = obtainStyledAttributes.getDimensionPixelSize(5, resources.getDimensionPixelSize(2131165678));
        int borderWidthIndex = Styleables.NoteHinter.borderWidth;
        this.borderWidth = obtainStyledAttributes.getDimensionPixelSize(2, resources.getDimensionPixelSize(2131165676));
        int backgroundColorIndex = Styleables.NoteHinter.backgroundColor;
        this.backgroundColor = obtainStyledAttributes.getColor(1, ColorResolver.getColor(context, 2131099917));
        int maxLengthIndex = Styleables.NoteHinter.maxLength;
        // maxLength falls back to 128 when the style sets no value.
        this.maxLength = obtainStyledAttributes.getInteger(0, 128);
        int iconSizeIndex = Styleables.NoteHinter.iconSize;
        this.iconSize = obtainStyledAttributes.getDimensionPixelSize(4, resources.getDimensionPixelSize(2131165677));
        this.iconResId = obtainStyledAttributes.getResourceId(Styleables.NoteHinter.icon, R.drawable.pspdf__ic_note);
        obtainStyledAttributes.recycle();
    }
}
