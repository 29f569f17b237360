package app;

import android.content.Context;

public final class ContextStringResolver implements LocalizedStringProvider {
    @Override
    public final String getLocalizedString(Context context, int i) {
        if (context != null) {
            return context.getString(i);
        }
        throw new IllegalArgumentException("getLocalizedString called with null context!");
    }

    @Override
    public final String getLocalizedString(Context context, int i, Object... objArr) {
        if (context != null) {
            return context.getString(i, objArr);
        }
        throw new IllegalArgumentException("getLocalizedString called with null context!");
    }

    @Override
    public final String getLocalizedQuantityString(Context context, int i, int i2, Object... objArr) {
        if (context != null) {
            return context.getResources().getQuantityString(i, i2, objArr);
        }
        throw new IllegalArgumentException("getLocalizedQuantityString called with null context!");
    }
}
