/*
 * An end-icon behavior whose initialize step removes both the click and the long-click listeners
 * from the layout's end icon.
 */
package o;

import com.google.android.material.textfield.TextInputLayout;

public final class EndIconListenerClearer extends EndIconBehavior {
    public EndIconListenerClearer(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public final void initialize() {
        this.textInputLayout.setEndIconOnClickListener(null);
        this.textInputLayout.setEndIconOnLongClickListener(null);
    }
}
