package o;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An image at a location whose bytes DecodeBitmapTask decodes.
 */
final class ImageRequest {
    final URL location;

    ImageRequest(URL location) {
        this.location = location;
    }

    byte[] readBytes() throws IOException {
        try (InputStream in = location.openStream()) {
            return in.readAllBytes();
        }
    }
}
