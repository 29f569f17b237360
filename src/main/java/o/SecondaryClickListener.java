/*
 * Each click asks RootScreen.navigator to navigate using the RootScreen given at construction.
 */
package o;

import android.view.View;

public final class SecondaryClickListener implements View.OnClickListener {
    private RootScreen root;

    public SecondaryClickListener(RootScreen root) {
        super();
        this.root = root;
    }

    @Override
    public final void onClick(View v) {
        RootScreen.navigator.navigate(this.root);
    }
}
