/*
 * Callable that reads an image request's bytes and decodes them into a Bitmap, throwing
 * IOException where decoding yields no bitmap.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.concurrent.Callable;

final class DecodeBitmapTask implements Callable {
    private final ImageRequest source;

    @Override
    public final Object call() throws IOException {
        ImageRequest focus = source;
        byte[] bs = focus.readBytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
        // BitmapFactory returns null for bytes it cannot decode, so that case becomes an
        // IOException naming the request's location, which prints as "null" when the location is
        // null.
        if (bitmap != null) {
            return bitmap;
        } else {
            String s = String.valueOf(focus.location);
            // The extra 24 characters of capacity are exactly the length of the fixed "Failed to
            // decode image: " prefix.
            StringBuilder builder = new StringBuilder(String.valueOf(s).length() + 24)
                    .append("Failed to decode image: ").append(s);
            throw new IOException(builder.toString());
        }

    }

    DecodeBitmapTask(ImageRequest focus) {
        this.source = focus;
    }
}
