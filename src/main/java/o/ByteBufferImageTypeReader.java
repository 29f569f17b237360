/*
 * Adapts a ByteBuffer to ParserListResolver's per-parser image type lookup, so the parser loop can
 * ask each parser about the same buffer.
 */
package o;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferImageTypeReader implements ParserListResolver.ImageTypeReader {
    private ByteBuffer buffer;

    public ByteBufferImageTypeReader(final ByteBuffer buffer) {
        super();
        this.buffer = buffer;
    }

    @Override
    public final ImageHeaderParser.ImageType getImageType(final ImageHeaderParser parser) throws IOException {
        return parser.getType(this.buffer);
    }
}
