/*
 * Contract for a cache of Glide resources keyed by Key, with trim and clear operations and a
 * listener that is told when resources are removed.
 */
package o;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface MemoryCache {

    public interface ResourceRemovedListener {

        void onResourceRemoved(Resource<?> resource);
    }

    void trimMemory(int level);

    void clearMemory();

    Resource<?> put(Key key, Resource<?> resource);

    Resource<?> remove(Key key);

    void setResourceRemovedListener(ResourceRemovedListener listener);
}
