/*
 * Android toolbar whose context is wrapped with the theme id from h6.c before the base constructor
 * runs. Every constructor then calls applyTheme, which takes colors and the popup theme from the
 * config built by b6 and applies them.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.Toolbar;

import com.pspdfkit.framework.b6;
import com.pspdfkit.framework.g6;
import com.pspdfkit.framework.h6;

public class ThemedToolbar extends Toolbar {
  private g6 themeConfig;

  public ThemedToolbar(Context context) {
    super(
        new ContextThemeWrapper(context,
                   h6.c(context)
        )
    );
    applyTheme();
  }

  private void applyTheme() {
    // getContext here returns the wrapped context, so the config is read under the applied theme.
    themeConfig = new b6(getContext()).c();
    setBackgroundColor(this.themeConfig.a());
    setPopupTheme(themeConfig.b());
    setTitleTextColor(themeConfig.c());
  }

  public ThemedToolbar(Context context, AttributeSet attrs) {
    super(
        new ContextThemeWrapper(context,
                   h6.c(context)
        ),
        attrs
    );
    applyTheme();
  }

  public ThemedToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(
        new ContextThemeWrapper(context,
                   h6.c(context)
        ),
        attrs,
        defStyleAttr
    );
    applyTheme();
  }
}
