/*
 * Contract for a payload: whether it is ready, whether it matches a PayloadEntry, and whether a
 * Context supports it.
 */
package o;

import android.content.Context;

public interface RequestPayload {

    boolean isReady();

    boolean matches(PayloadEntry entry);

    boolean isSupported(Context context);
}
