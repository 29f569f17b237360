/*
 * Copies streams into the app's cache directories and resolves local paths, extensions and content
 * URIs for files. Both putCacheFile variants choose the external cache when external storage is
 * mounted and the internal cache otherwise. Both then call copyToFile, which replaces any file
 * with the same name and, on success, closes the input stream. getPath makes such a copy for any
 * non-file URI, and delete removes a single file or a whole directory tree.
 */
package o;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private static int BUFFER_SIZE = 102400;

    public static int getVersion() {
        return 1;
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a directory that is not empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static File putCacheFile(InputStream inputStream, String filePath, String fileName) throws IOException {
        File cacheRoot;

        // This overload reads the application-wide instance, so that instance must be set before
        // it is called.
        cacheRoot = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? MainApplication.instance.getExternalCacheDir()
                : MainApplication.instance.getCacheDir();
        File targetDir = new File(cacheRoot, filePath);
        // An existing directory is reused; if a missing one cannot be created, an IOException
        // naming the relative path is thrown.
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("Unable to create dir: " + filePath);
        }
        return copyToFile(inputStream, fileName, targetDir);
    }

    public static File putCacheFile(InputStream inputStream, String fileName, Context context) throws IOException {
        File cacheRoot;

        cacheRoot = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? context.getExternalCacheDir()
                : context.getCacheDir();
        return copyToFile(inputStream, fileName, cacheRoot);
    }

    private static File copyToFile(InputStream inputStream, String fileName, File targetDir) throws IOException {
        File targetFile = new File(targetDir, fileName);
        // Any existing file with the same name is deleted first, so the copy replaces it.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        OutputStream fos = new FileOutputStream(targetFile);
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // The loop stops once read returns -1 at end of stream (or 0), and each pass writes only
        // the bytes actually read.
        while ((read = inputStream.read(buffer)) > 0) {
            fos.write(buffer, 0, read);
        }
        inputStream.close();
        fos.flush();
        fos.close();
        return targetFile;
    }

    public static Uri getUriForFile(File file) {
        // The authority string must match a FileProvider declared in the manifest, and the file
        // must lie under one of that provider's configured paths.
        return FileProvider.getUriForFile(MainApplication.instance, "com.example.app.fileprovider", file);
    }

    public static void checkReadable(File file) throws FileNotFoundException {
        boolean isValidExcelFile = file.exists() && file.canRead();

        if (!isValidExcelFile) {
            throw new FileNotFoundException("File not found or unable to read from file");
        }
    }

    /**
     * A local path for the uri: the file itself for a file uri, else a copy of the content in the cache.
     */
    public static String getPath(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The last path segment is cut down to its final name part, so "a/b.jpg" gives "b.jpg";
        // without a segment the copy is named "content", and a later copy with the same name
        // overwrites it.
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "content";
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                throw new FileNotFoundException("Unable to open " + uri);
            }
            return putCacheFile(inputStream, name, context).getPath();
        }
    }

    /**
     * The extension of the file name with its dot (".jpg"), or "" when it has none.
     */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Example: "a.tar.gz" gives ".gz" and "README" gives "".
        return dot < 0 ? "" : fileName.substring(dot);
    }
}
