/*
 * Two roles share this class: static helpers that ask a list of image header parsers, in order,
 * for an image's type or orientation, and a future resolver that registers a capture callback. The
 * helpers make the stream markable, then give each parser a reader that resets the stream after
 * use; the first answer other than UNKNOWN or -1 wins. As a resolver it adds its callback both to
 * the list it was given and to the executor's capture callbacks.
 */
package o;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class ParserListResolver implements CallbackToFutureAdapter.Resolver {
    public final CaptureResultCheck completer;
    public final CaptureControl executor;
    public final List parsers;

    public static ImageHeaderParser.ImageType getType(final List<ImageHeaderParser> parsers, final InputStream is, final ByteArrayPool arrayPool)
            throws IOException {
        // A null stream yields UNKNOWN without consulting any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            InputStream markSupportIs = is;
            // Streams without mark support are wrapped in a buffered stream backed by pooled
            // arrays so that reset becomes possible.
            if (!is.markSupported()) {
                markSupportIs = new RecyclableBufferedInputStream(is, arrayPool);
            }
            // The read limit of 5 * 1024 * 1024 = 5,242,880 bytes bounds how far a parser may read
            // while reset is still guaranteed to return to the mark.
            markSupportIs.mark(5 * 1024 * 1024);
            final InputStream markedIs = markSupportIs;
            return ParserListResolver.getTypeInternal(parsers, new ImageTypeReader() {
                @Override
                public ImageHeaderParser.ImageType getImageType(final ImageHeaderParser parser) throws IOException {
                    try {
                        return parser.getType(markedIs);
                    } finally {
                        // Reset in finally so the next parser starts at the marked position even
                        // after one throws.
                        markedIs.reset();
                    }
                }
            });
        }
    }

    public static ImageHeaderParser.ImageType getTypeInternal(final List<ImageHeaderParser> parsers, final ImageTypeReader reader) throws IOException {
        final int size = parsers.size();
        // Example: with parsers A and B, if A returns UNKNOWN and B returns JPEG, JPEG is returned
        // and no later parser runs; an empty list returns UNKNOWN.
        for (int i = 0; i < size; i++) {
            final ImageHeaderParser.ImageType type = reader.getImageType((ImageHeaderParser) parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static int getOrientation(final List<ImageHeaderParser> parsers, final InputStream is, final ByteArrayPool arrayPool)
            throws IOException {
        if (is == null) {
            // -1: orientation unknown
            return -1;
        } else {
            InputStream markSupportIs = is;
            if (!is.markSupported()) {
                markSupportIs = new RecyclableBufferedInputStream(is, arrayPool);
            }
            markSupportIs.mark(5 * 1024 * 1024);
            final InputStream markedIs = markSupportIs;
            return ParserListResolver.getOrientationInternal(parsers, new OrientationReader() {
                @Override
                public int getOrientation(final ImageHeaderParser parser) throws IOException {
                    try {
                        return parser.getOrientation(markedIs, arrayPool);
                    } finally {
                        markedIs.reset();
                    }
                }
            });
        }
    }

    public static int getOrientationInternal(final List<ImageHeaderParser> parsers, final OrientationReader reader) throws IOException {
        final int size = parsers.size();
        // The first parser reporting anything other than -1 decides; if all return -1 or the list
        // is empty, -1 comes back.
        for (int i = 0; i < size; i++) {
            final int orientation = reader.getOrientation((ImageHeaderParser) parsers.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    @Override
    public final Object attachCompleter(final CallbackToFutureAdapter.Completer callbackCompleter) {
        final CaptureCompleterCallback captureCompleterCallback = new CaptureCompleterCallback(completer, callbackCompleter, executor);

        // The executor is cast to CaptureControlImpl, so this call requires that concrete type.
        parsers.add(captureCompleterCallback);
        ((CaptureControlImpl) executor).addCaptureCallback(CallbackExecutors.directExecutor(), captureCompleterCallback);
        // The returned string serves as the future's debug label.
        return "waitForCaptureResult";
    }

    public ParserListResolver(CaptureResultCheck completer, CaptureControl executor, List parsers) {
        super();
        this.completer = completer;
        this.executor = executor;
        this.parsers = parsers;
    }

    /**
     * Abstracts how one parser reads an image so the same loop serves streams, buffers and file
     * descriptors.
     */
    interface ImageTypeReader {
        ImageHeaderParser.ImageType getImageType(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Orientation counterpart of ImageTypeReader, used by getOrientationInternal.
     */
    interface OrientationReader {
        int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
