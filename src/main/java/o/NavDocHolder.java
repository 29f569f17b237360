/*
 * Lazy singleton whose instance is created by the holder class on the first getInstance call; its
 * public fields are shared mutable state.
 */
package o;

import com.prirero.android.models.navdoc.DocumentNavDoc;

public class NavDocHolder {
    public DocumentNavDoc navDoc;
    public boolean enabled;

    private NavDocHolder() {
    }

    public static NavDocHolder getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final NavDocHolder INSTANCE = new NavDocHolder();
    }

}
