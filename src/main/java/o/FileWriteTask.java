/*
 * Callable that creates a cache file named by the data, writes the data into it through a buffered
 * stream, and returns a success result holding a URI for that file.
 */
package o;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Writes the contents of an ExportableData to a file and returns a result wrapping the file's URI.
 */
public final class FileWriteTask implements Callable {
    private Context context;
    private ExportableData data;

    public FileWriteTask(Context context, ExportableData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public final Object call() throws IOException {
        Context context = this.context;
        ExportableData data = this.data;
        // The file must exist before the stream opens on it.
        File file = FileHelper.createCacheFile(context, data.getFileName());
        data.writeToStream(new BufferedOutputStream(new FileOutputStream(file)));
        // An IOException from creating or writing the file propagates out of call, so no result is
        // returned then.
        return ResultWrapper.success(UriHelper.getFileUri(context, file));
    }
}
