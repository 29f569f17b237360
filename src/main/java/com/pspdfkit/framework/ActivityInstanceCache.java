/*
 * Caches at most one object per class for each Activity, holding activities as weak keys and each
 * cached object through a WeakReference, so this cache itself does not keep either alive. put
 * creates the per-activity map on first use, get reads it back and clearActivity drops the whole
 * map.
 */
package com.pspdfkit.framework;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityInstanceCache {
    private WeakHashMap<Activity, Map<Class, WeakReference<Object>>> instancesByActivity = new WeakHashMap<>(2);

    public <T> void put(Activity activity, T t, Class<T> cls) {
        Map map = this.instancesByActivity.get(activity);
        if (map == null) {
            map = new HashMap();
            this.instancesByActivity.put(activity, map);
        }
        map.put(cls, new WeakReference(t));
    }

    public <T> T get(Activity activity, Class<T> cls) {
        Map map = this.instancesByActivity.get(activity);
        if (map != null) {
            WeakReference weakReference = (WeakReference) map.get(cls);
            if (weakReference != null) {
                Object obj = weakReference.get();
                if (obj != null) {
                    return (T) obj;
                }
                // A cleared reference is removed so later lookups skip it, and null is returned
                // either way.
                map.remove(cls);
            }
        }
        return null;
    }

    public void clearActivity(Activity activity) {
        this.instancesByActivity.remove(activity);
    }
}
