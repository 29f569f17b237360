package app;

import android.content.Context;

/**
 * Gives localized and quantity strings from a Context.
 */
public interface LocalizedStringProvider {
    String getLocalizedString(Context context, int resId);

    String getLocalizedString(Context context, int resId, Object... formatArgs);

    String getLocalizedQuantityString(Context context, int resId, int quantity, Object... formatArgs);
}
