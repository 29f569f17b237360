package app;

import java.io.IOException;

public interface Decoder<T, Z> {
    DecodedResource<Z> decode(T source, int width, int height, DecodeOptions options) throws IOException;

    /**
     * Reports whether decode can handle this source with these options.
     */
    boolean canDecode(T source, DecodeOptions options) throws IOException;
}
