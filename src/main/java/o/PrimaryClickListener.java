/*
 * Passes each click to ScreenPresenter.actions.handleAction together with the presenter given at
 * construction.
 */
package o;

import android.view.View;

public final class PrimaryClickListener implements View.OnClickListener {
    private ScreenPresenter presenter;

    public PrimaryClickListener(ScreenPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        ScreenPresenter.actions.handleAction(this.presenter);
    }
}
