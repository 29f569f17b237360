/*
 * Items that expose a file name and id and write themselves to a stream.
 */
package o;

import java.io.IOException;
import java.io.OutputStream;

public interface Exportable {
    String getFileName();

    String getId();

    void writeToStream(OutputStream out) throws IOException;
}
