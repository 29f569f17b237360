/*
 * Detects an image's type by reading it through a file descriptor that is rewound before each read
 * and again afterwards, so every parser tried in ParserListResolver's loop reads from the start.
 * The stream is buffered with arrays from the pool.
 */
package o;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDescriptorImageTypeReader implements ParserListResolver.ImageTypeReader {
    private ByteArrayPool pool;
    private ParcelFileDescriptorRewinder rewinder;

    public FileDescriptorImageTypeReader(final ParcelFileDescriptorRewinder rewinder, final ByteArrayPool arrayPool) {
        super();
        this.rewinder = rewinder;
        this.pool = arrayPool;
    }

    @Override
    public final ImageHeaderParser.ImageType getImageType(final ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        ImageHeaderParser.ImageType type;
        // Rewinding first means an earlier read of the same descriptor cannot leave this parser
        // starting mid-file.
        try {
            is = new RecyclableBufferedInputStream(
                    new FileInputStream(this.rewinder.rewinder.rewind().getFileDescriptor()), this.pool);
            type = parser.getType(is);
        } finally {
            // Close errors are swallowed so they cannot replace the parser's result or its own
            // exception.
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException ex) {
                }
            }
            // Rewinding in finally leaves the descriptor at its start even when the parser throws.
            this.rewinder.rewinder.rewind();
        }
        return type;
    }
}
