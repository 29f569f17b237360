/*
 * Singleton click listener (the private constructor allows no other instance) that ignores the
 * view and forwards each click to ClickActions.access$5800.
 */
package o;

import android.view.View;

public final class ClickActionListener implements View.OnClickListener {
    public static final ClickActionListener INSTANCE = new ClickActionListener();

    private ClickActionListener() {
    }

    @Override
    public final void onClick(View view) {
        ClickActions.access$5800();
    }
}
