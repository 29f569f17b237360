/*
 * Passes each focus change on the attached view to FocusableField.onFieldFocusChanged with its
 * stored field and whether focus was gained.
 */
package o;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {

  private final FocusableField target;

  public FocusChangeListener(FocusableField target) {
    this.target = target;
  }

  @Override
  public final void onFocusChange(
      View view,
      boolean hasFocus
  ) {
    FocusableField.onFieldFocusChanged(
        target, hasFocus
    );
  }

}
