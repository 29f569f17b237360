/*
 * Forwards every click on the view it is attached to into InAppNotificationPresenter.handleClick,
 * passing the presenter it was built with.
 */
package o;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

  private final InAppNotificationPresenter target;

  public ActionClickListener(InAppNotificationPresenter target) {
    this.target = target;
  }

  @Override
  public final void onClick(
      View view
  ) {
    InAppNotificationPresenter.handleClick(
        target
    );
  }

}
