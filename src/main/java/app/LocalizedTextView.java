/*
 * A text view that, when built from XML, reads the android:text resource id and sets the text
 * returned by uf.a for that id. This replaces the plain resolved string.
 */
package app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pspdfkit.framework.uf;

public class LocalizedTextView extends BaseTextView {
    public LocalizedTextView(Context context) {
        super(context);
    }

    private void setLocalizedTextFromAttributes(Context context, AttributeSet attributeSet, int i) {
        // Skipped when there are no attributes or when in the layout editor preview; the
        // one-argument constructor never calls it.
        if (attributeSet != null && !isInEditMode()) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, new int[]{android.R.attr.text}, i, 0);
            // Stays -1 when the text attribute is missing or is not a resource reference, so the
            // text already set by the base class is kept.
            int resourceId = obtainStyledAttributes.getResourceId(0, -1);
            if (resourceId >= 0) {
                setText(uf.a(context, resourceId, this));
            }
            // Runs only after the id has been read; the TypedArray must not be used after recycle.
            obtainStyledAttributes.recycle();
        }
    }

    public LocalizedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLocalizedTextFromAttributes(context, attributeSet, 0);
    }

    public LocalizedTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setLocalizedTextFromAttributes(context, attributeSet, i);
    }
}
