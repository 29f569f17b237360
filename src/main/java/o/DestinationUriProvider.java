/*
 * Resolves a file name, optionally under a directory name, to a destination Uri as a Maybe that
 * may complete empty.
 */
package o;

import android.net.Uri;

import io.reactivex.Maybe;

public interface DestinationUriProvider {
    Maybe<Uri> getDestinationUri(String fileName);

    Maybe<Uri> getDestinationUri(String fileName, String directoryName);
}
