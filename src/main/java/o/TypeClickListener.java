/*
 * Click listener that passes a stored value and handler to ReferenceHandler.handleClick.
 */
package o;

import android.view.View;

public final class TypeClickListener implements View.OnClickListener {
  private ReferenceHandler type;
  private String value;

  public TypeClickListener(ReferenceHandler type, String value) {
    this.type = type;
    this.value = value;
  }

  @Override
  public final void onClick(View view) {
    // The view that was clicked is ignored; only the stored handler and value are used.
    ReferenceHandler.handleClick(type, value);
  }
}
