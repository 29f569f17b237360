/*
 * Opens a file in the app's files directory and holds an exclusive lock on it, keeping the channel
 * and its lock together. The factory either returns both or releases whatever it acquired and
 * returns null, so callers get a fully locked file or nothing.
 */
package app;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

final class LockedFile {
    final FileChannel channel;

    final FileLock fileLock;

    private LockedFile(FileChannel channel, FileLock fileLock) {
        this.channel = channel;
        this.fileLock = fileLock;
    }

    // Opens the file in the app's files directory and locks it; returns null if either step fails.
    static LockedFile
    open(Context context, String fileName) {
        FileLock fileLock = null;
        FileChannel fileChannel;
        try {
            fileChannel = (new RandomAccessFile(new File(context.getFilesDir(), fileName), "rw")).getChannel();
            try {
                // FileChannel.lock blocks until an exclusive lock on the whole file is granted.
                fileLock = fileChannel.lock();
                return new LockedFile(fileChannel, fileLock);
            } catch (IOException | Error | OverlappingFileLockException e) {
            }
        } catch (IOException | Error | OverlappingFileLockException e) {
            // Opening the file failed, so there is no channel to close below.
            fileChannel = null;
        }
        // Reached only after a failure; when locking fails, fileLock is still null and only the
        // channel is closed.
        if (fileLock != null)
            try {
                fileLock.release();
            } catch (IOException e) {
            }
        if (fileChannel != null)
            try {
                fileChannel.close();
            } catch (IOException e) {
            }
        return null;
    }
}
