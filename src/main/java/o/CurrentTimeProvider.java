/*
 * Supplies wall-clock time in milliseconds through the datatransport Clock interface.
 */
package o;

import com.google.android.datatransport.runtime.time.Clock;

public final class CurrentTimeProvider implements Clock
{
    @Override
    public final long getTime() {
        return System.currentTimeMillis();
    }
}
