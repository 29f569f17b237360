package o;

import android.net.Uri;

/**
 * The overloads differ only by the added directory name.
 */
public interface JsonAnySetter {
    nopInstance<Uri> getDestinationUri(String fileName);

    nopInstance<Uri> getDestinationUri(String fileName, String directoryName);
}
