/*
 * Contract for objects whose tint can be set as one color, a color state list or a blending mode.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface Tintable {
  void setTint(int tint);

  void setTintList(ColorStateList colorStateList);

  void setTintMode(PorterDuff.Mode mode);
}
