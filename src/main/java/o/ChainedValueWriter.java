/*
 * Writes string and boolean values; each call returns a writer for chaining.
 */
package o;

import java.io.IOException;

public interface ChainedValueWriter {
    ChainedValueWriter add(String value) throws IOException;

    ChainedValueWriter add(boolean value) throws IOException;
}
