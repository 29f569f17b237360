/*
 * Builds a Glide disk LRU cache factory whose directory is Glide's default subdirectory name
 * inside the app cache directory, with Glide's default size limit.
 */
package o;

import android.content.Context;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public final class DiskCacheFactory extends DiskLruCacheFactory {

    public DiskCacheFactory(final Context context) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    private DiskCacheFactory(final Context context, final String diskCacheName) {
        super(new DiskLruCacheFactory.CacheDirectoryGetter() {
            public File getCacheDirectory() {
                File cacheDir = context.getCacheDir();
                if (cacheDir != null) {
                    // A null cache directory yields null. A null name would use the cache
                    // directory itself, but the public constructor always passes the default name.
                    return diskCacheName != null ? new File(cacheDir, diskCacheName) : cacheDir;
                } else {
                    return null;
                }
            }
        }, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }
}
