/*
 * Resolves Android string resources through a caller-supplied Context: plain, formatted, or plural
 * text chosen by quantity. Every method throws IllegalArgumentException on a null context instead
 * of delegating.
 */
package app;

import android.content.Context;

public final class ContextStringResolver implements LocalizedStringProvider {
    @Override
    public final String getLocalizedString(Context context, int resId) {
        if (context != null) {
            return context.getString(resId);
        }
        throw new IllegalArgumentException("getLocalizedString called with null context!");
    }

    @Override
    public final String getLocalizedString(Context context, int resId, Object... formatArgs) {
        if (context != null) {
            return context.getString(resId, formatArgs);
        }
        throw new IllegalArgumentException("getLocalizedString called with null context!");
    }

    @Override
    public final String getLocalizedQuantityString(Context context, int resId, int quantity, Object... formatArgs) {
        if (context != null) {
            return context.getResources().getQuantityString(resId, quantity, formatArgs);
        }
        throw new IllegalArgumentException("getLocalizedQuantityString called with null context!");
    }
}
