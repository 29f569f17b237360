/*
 * Decodes GIF data from a stream by reading it fully into memory and passing a ByteBuffer over
 * those bytes to a ByteBuffer-based GIF decoder. handles accepts the stream only when the
 * disable-animation option is false and the header parsers report a GIF. Header reading uses the
 * shared byte array pool.
 */
package o;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class GifStreamDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    private final List<ImageHeaderParser> parsers;
    private final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
    private final ArrayPool byteArrayPool;

    public GifStreamDecoder(List<ImageHeaderParser> parsers,
                            ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder,
                            ArrayPool byteArrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.byteArrayPool = byteArrayPool;
    }

    // Handles GIF data only while animation is not disabled in the options.
    @Override
    public final boolean handles(InputStream source, Options options) throws IOException {
        InputStream inputStream = source;
        Option disableAnimation = DecodeOptions.DISABLE_ANIMATION;
        // The option is checked first, so with animation disabled the header is never read.
        return !((Boolean) options.get(disableAnimation)).booleanValue()
                && ImageHeaderParserUtils.getType(this.parsers, inputStream, this.byteArrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public final Resource decode(InputStream source, int width, int height, Options options) throws IOException {
        byte[] bytes = toByteArray(source);
        // A read failure makes toByteArray return null, and decode then returns null rather than
        // throwing.
        if (bytes == null) {
            return null;
        }
        ByteBuffer wrap = ByteBuffer.wrap(bytes);
        return this.gifDecoder.decode(wrap, width, height, options);
    }

    private static byte[] toByteArray(InputStream is) {
        // Reads in 16384-byte chunks until read returns -1; the output starts at that capacity and
        // grows as needed, so the whole stream ends up in memory.
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            int nRead;
            while ((nRead = is.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, nRead);
            }
            arrayOutputStream.flush();
        } catch (IOException e) {
            return null;
        }

        return arrayOutputStream.toByteArray();
    }
}
