/*
 * Reads an image's orientation through a file descriptor, rewinding it before and after each
 * parser so every attempt in ParserListResolver's loop reads from the start. The same array pool
 * backs the buffered stream and is passed on to the parser.
 */
package o;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDescriptorOrientationReader implements ParserListResolver.OrientationReader {
    private ByteArrayPool pool;
    private ParcelFileDescriptorRewinder rewinder;

    public FileDescriptorOrientationReader(final ParcelFileDescriptorRewinder rewinder, final ByteArrayPool arrayPool) {
        super();
        this.rewinder = rewinder;
        this.pool = arrayPool;
    }

    @Override
    public final int getOrientation(final ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        int orientation;
        try {
            is = new RecyclableBufferedInputStream(
                    new FileInputStream(this.rewinder.rewinder.rewind().getFileDescriptor()), this.pool);
            // The pool that buffers the stream is also handed to the parser.
            orientation = parser.getOrientation(is, this.pool);
        } finally {
            // A failed close is ignored so the caller sees the orientation or the parser's own
            // exception.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
            // Rewound in finally so the descriptor is back at its start even after a parser
            // failure.
            this.rewinder.rewinder.rewind();
        }
        return orientation;
    }
}
