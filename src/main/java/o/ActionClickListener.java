package o;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

  private final ClickActionHost target;

  public ActionClickListener(ClickActionHost target) {
    this.target = target;
  }

  @Override
  public final void onClick(
      View view
  ) {
    // The clicked view is ignored. Only the target's click handler runs.
    ClickActionHost.handleClick(
        target
    );
  }

}
