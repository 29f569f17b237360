/*
 * Resolves string resources through a Context, with optional format arguments and quantity-based
 * plural selection.
 */
package app;

import android.content.Context;

public interface StringResolver {
	String getString(Context context, int resId, Object... formatArgs);
	String getQuantityString(Context context, int resId, int quantity, Object... formatArgs);
	String getString(Context context, int resId);
}
