/*
 * ImageButton that keeps a visibility value in a public field next to the view's real visibility.
 * setVisibility always updates both values. setVisibilityInternal always changes the view but
 * updates the field only when its flag is true.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class VisibilityImageButton extends ImageButton {
    public int visibility;

    public VisibilityImageButton(Context context) {
        this(context, null);
    }

    public VisibilityImageButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VisibilityImageButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.visibility = getVisibility();
    }

    public final void setVisibilityInternal(int i, boolean z) {
        super.setVisibility(i);
        if (z) {
            this.visibility = i;
        }
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        this.visibility = i;
    }
}
