/*
 * Deprecated callback that receives an Android Context together with a ContextProvider.
 */
package app;

import android.content.Context;

@Deprecated
public interface ContextInitializer {
    void initialize(Context context, ContextProvider contextProvider);
}
