/*
 * Keeps MessagingListener instances grouped by an integer key. Each listener is held through a
 * WeakReference, so registration does not by itself keep it alive. register creates the set for a
 * key on first use and adds a new reference on each call.
 */
package o;

import android.util.SparseIntArray;

import com.google.common.collect.MapMakerInternalMap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class MessagingViewRegistry {

    private HashMap<Integer, HashSet<WeakReference<MessagingListener>>> listenersByKey;

    public MessagingViewRegistry() {
        new SparseIntArray();
        this.listenersByKey = new HashMap();
    }

    public final void register(int i, MessagingListener messagingListener) {
        HashSet hashSet = this.listenersByKey.get(Integer.valueOf(i));
        if (hashSet == null) {
            hashSet = new HashSet();
            this.listenersByKey.put(Integer.valueOf(i), hashSet);
        }
        // WeakReference uses identity equality, so registering the same listener twice stores two
        // entries.
        hashSet.add(new WeakReference(messagingListener));
    }

    public interface MessagingListener extends MapListener, Map, MapMakerInternalMap.AudioAttributesImplBaseParcelizer {

        String TAG = initTag();

        static String initTag() {
            return "MessagingView";
        }
    }
}
