/*
 * Gives version-independent access to ViewConfiguration values. On newer API levels each method
 * calls the platform getter directly. On older ones it falls back to a reflected hidden method, a
 * theme dimension, a derived value or a system resource. The reflective lookup runs once, in the
 * static initializer, and only on API 25.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public final class ViewConfigurationHelper {
    private static Method scrollFactorMethod;

    static {
        // On any other level, or if the lookup fails, the method stays null and the legacy path
        // uses the theme fallback.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                scrollFactorMethod = ViewConfiguration.class.getDeclaredMethod("getScaledScrollFactor");
            } catch (Exception ignored) {
            }
        }
    }

    @Deprecated
    public static int getPagingTouchSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledPagingTouchSlop();
    }

    public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration, Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? viewConfiguration.getScaledHorizontalScrollFactor() : getLegacyScrollFactor(viewConfiguration, context);
    }

    public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration, Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? viewConfiguration.getScaledVerticalScrollFactor() : getLegacyScrollFactor(viewConfiguration, context);
    }

    private static float getLegacyScrollFactor(ViewConfiguration configuration, Context context) {
        // The reflected value is an int widened to float; any invocation error falls through to
        // the theme lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && scrollFactorMethod != null) {
            try {
                return (float) ((Integer) scrollFactorMethod.invoke(configuration)).intValue();
            } catch (Exception ignored) {
            }
        }
        final TypedValue typedValue = new TypedValue();
        // Uses the theme's preferred list item height as the scroll factor, converted to pixels
        // with the display metrics; returns 0 if the attribute does not resolve.
        if (context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true)) {
            return typedValue.getDimension(context.getResources().getDisplayMetrics());
        }
        return 0.0f;
    }

    public static int getHoverSlop(ViewConfiguration viewConfiguration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return viewConfiguration.getScaledHoverSlop();
        }
        // Before API 28 the hover slop is half the touch slop with integer division, e.g. a touch
        // slop of 15 px gives 7.
        return viewConfiguration.getScaledTouchSlop() / 2;
    }

    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration viewConfiguration, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
        }
        Resources resources = context.getResources();
        // Looks up the framework boolean by name; an identifier of 0 means it is absent, which
        // yields false.
        int identifier = resources.getIdentifier("config_showMenuShortcutsWhenKeyboardPresent", "bool", "android");
        return identifier != 0 && resources.getBoolean(identifier);
    }
}
