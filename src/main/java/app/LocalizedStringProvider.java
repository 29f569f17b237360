package app;

import android.content.Context;

/**
 * Gives localized and quantity strings from a Context.
 */
public interface LocalizedStringProvider {
    String getLocalizedString(Context context, int i);

    String getLocalizedString(Context context, int i, Object... objArr);

    String getLocalizedQuantityString(Context context, int i, int i2, Object... objArr);
}
