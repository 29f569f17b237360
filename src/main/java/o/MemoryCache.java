package o;

public interface MemoryCache {

    /**
     * Passed to setResourceRemovedListener; it receives the holder of each removed resource.
     */
    public interface ResourceRemovedListener {

        void onResourceRemoved(ResourceHolder<?> resource);
    }

    void trimMemory(int level);

    void clearMemory();

    ResourceHolder<?> put(CacheKey key, ResourceHolder<?> resource);

    ResourceHolder<?> remove(CacheKey key);

    void setResourceRemovedListener(ResourceRemovedListener listener);
}
