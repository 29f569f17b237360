/*
 * Callback interface that receives a Context.
 */
package o;

import android.content.Context;

public interface ContextReceiver {
    void onReceive(Context context);
}
