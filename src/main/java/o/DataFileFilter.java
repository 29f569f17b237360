package o;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;
import java.io.File;

/**
 * Hands the stored data and callback to the data writer for a given file.
 */
public final class DataFileFilter<DataType> implements DiskCache.Writer {
    private final Encoder<DataType> controller;
    private final DataType value;
    private final Options callback;

    public DataFileFilter(Encoder<DataType> controller, DataType value, Options callback) {
        this.controller = controller;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final boolean write(File file) {
        // The same value and callback go to the writer for every file, and its result is returned
        // unchanged.
        return controller.encode(value, file, callback);
    }
}
