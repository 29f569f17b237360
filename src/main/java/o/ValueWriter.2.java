package o;

import java.io.IOException;

/**
 * Each add returns a writer so calls can be chained, and may throw IOException.
 */
public interface ValueWriter {
    ValueWriter add(String value) throws IOException;

    ValueWriter add(boolean value) throws IOException;
}
