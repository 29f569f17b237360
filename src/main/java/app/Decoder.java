/*
 * Contract for decoding a source of type T into a Glide Resource of Z at a requested width and
 * height.
 */
package app;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface Decoder<T, Z> {
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;

    boolean canDecode(T source, Options options) throws IOException;
}
