package o;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;
import java.io.File;

/**
 * Hands the data and options to the encoder for a given file.
 */
public final class DataCacheWriter<DataType> implements DiskCache.Writer {
    private final Encoder<DataType> encoder;
    private final DataType data;
    private final Options options;

    public DataCacheWriter(Encoder<DataType> encoder, DataType data, Options options) {
        this.encoder = encoder;
        this.data = data;
        this.options = options;
    }

    @Override
    public final boolean write(File file) {
        // The same data and options go to the encoder for every file, and its result is returned
        // unchanged.
        return encoder.encode(data, file, options);
    }
}
