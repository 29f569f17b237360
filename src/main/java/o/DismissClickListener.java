package o;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

  private final DismissibleView target;

  public DismissClickListener(DismissibleView target) {
    this.target = target;
  }

  @Override
  public final void onClick(
      View view
  ) {
    // Any click on the bound view dismisses the target.
    target.dismiss();
  }

}
