package o;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

  private final PollResultDialog target;

  public DismissClickListener(PollResultDialog target) {
    this.target = target;
  }

  @Override
  public final void onClick(
      View view
  ) {
    // A click on the bound view is the user closing the target.
    PollResultDialog.onCloseClicked(target);
  }

}
