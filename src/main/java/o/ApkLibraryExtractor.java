/*
 * Finds a native library inside the app's base APK or its split APKs and copies it to a
 * destination file. findLibraryEntry opens each APK as a zip and looks for lib/<abi>/<name>,
 * trying the ABIs in the given order. It returns the first match as a LibraryEntry whose ZipFile
 * is still open. installLibrary copies that entry into the destination, checks that the file
 * length matches the bytes copied, and then sets its permissions. Its finally block closes the zip
 * on every path, including when an exception is thrown.
 */
package o;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.getkeepsafe.relinker.MissingLibraryException;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a native library from the app's APK (or its split APKs) into a destination file.
 */
public final class ApkLibraryExtractor implements ReLinker.LibraryInstaller {
    private static LibraryEntry findLibraryEntry(
            final Context context,
            final String[] abis,
            final String mappedLibraryName) {
        final ApplicationInfo appInfo = context.getApplicationInfo();
        final String[] sourceDirs;

        // Split APKs are read only from Lollipop on. The base APK sits at index 0, so it is
        // searched before any split: two splits give an array of three paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                appInfo.splitSourceDirs != null &&
                appInfo.splitSourceDirs.length != 0) {
            sourceDirs = new String[1 + appInfo.splitSourceDirs.length];
            sourceDirs[0] = appInfo.sourceDir;
            System.arraycopy(appInfo.splitSourceDirs, 0, sourceDirs, 1, appInfo.splitSourceDirs.length);
        } else {
            sourceDirs = new String[]{appInfo.sourceDir};
        }

        ZipFile zipFile = null;
        for (final String sourceDir : sourceDirs) {
            // Opening the APK is attempted up to 5 times
            for (int tries = 0; tries < 5; tries++) {
                try {
                    zipFile = new ZipFile(new File(sourceDir), 1);
                    break;
                } catch (final IOException e) {
                }
            }
            if (zipFile != null) {
                for (int tries = 0; tries < 5; tries++) {
                    for (final String abi : abis) {
                        // With abi "arm64-v8a" and name "libfoo.so", on a '/' separator this
                        // builds "lib/arm64-v8a/libfoo.so".
                        final String path = new StringBuilder()
                                .append("lib")
                                .append(File.separatorChar)
                                .append(abi)
                                .append(File.separatorChar)
                                .append(mappedLibraryName)
                                .toString();
                        final ZipEntry libraryEntry = zipFile.getEntry(path);
                        if (libraryEntry != null) {
                            // The zip is left open because the entry can only be read through it.
                            // installLibrary closes it.
                            return new LibraryEntry(zipFile, libraryEntry);
                        }
                    }
                }
                try {
                    // The zip is closed when no ABI matched, before the next APK is tried.
                    zipFile.close();
                } catch (final IOException e) {
                }
            }
        }
        // No APK held the library under any of the ABIs.
        return null;
    }

    @Override
    public final void installLibrary(
            final Context context,
            final String[] abis,
            final String mappedLibraryName,
            final File destination,
            final ReLinkerInstance logger) {
        LibraryEntry entry = null;
        try {
            entry = findLibraryEntry(context, abis, mappedLibraryName);
            if (entry == null) {
                // When no APK has the library, this exception goes to the caller, and the finally
                // block has nothing to close.
                throw new MissingLibraryException(mappedLibraryName, abis, new String[0]);
            }
            // Up to five attempts are made. If all five fail to produce a complete file, the
            // method returns without throwing.
            for (int tries = 0; tries < 5; tries++) {
                try {
                    // If the destination cannot be created, or creating it throws, the attempt
                    // counts but nothing is written.
                    if (!destination.exists() && !destination.createNewFile()) {
                        continue;
                    }
                } catch (final IOException e) {
                    continue;
                }
                InputStream is = null;
                FileOutputStream os = null;
                boolean complete = false;
                try {
                    is = entry.zipFile.getInputStream(entry.entry);
                    // FileOutputStream truncates the file, so a partial write from an earlier
                    // attempt is overwritten.
                    os = new FileOutputStream(destination);
                    final long written = copy(is, os);
                    // The data is synced to disk before destination.length() is compared with the
                    // byte count.
                    os.getFD().sync();
                    // A short copy is retried
                    complete = written == destination.length();
                } catch (final FileNotFoundException e) {
                } catch (final IOException e) {
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (final IOException e) {
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (final IOException e) {
                        }
                    }
                }
                if (complete) {
                    // Read and execute are granted to all users, while write stays owner-only.
                    destination.setReadable(true, false);
                    destination.setExecutable(true, false);
                    destination.setWritable(true);
                    return;
                }
            }
        } finally {
            // This runs after a success, after five failures and after an exception, so the zip
            // opened by findLibraryEntry is always released.
            if (entry != null && entry.zipFile != null) {
                try {
                    entry.zipFile.close();
                } catch (final IOException e) {
                }
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 and returns the total byte count. It
     * flushes before returning, and an empty input gives 0.
     */
    private static long copy(final InputStream from, final OutputStream to) throws IOException {
        final byte[] buf = new byte[4096];
        long total = 0;
        while (true) {
            final int r = from.read(buf);
            if (r == -1) {
                break;
            }
            to.write(buf, 0, r);
            total += r;
        }
        to.flush();
        return total;
    }

    /**
     * Pairs a zip entry with the open ZipFile it came from. Whoever holds it must close zipFile.
     */
    static final class LibraryEntry {
        public ZipEntry entry;
        public ZipFile zipFile;

        public LibraryEntry(ZipFile zipFile, ZipEntry entry) {
            this.zipFile = zipFile;
            this.entry = entry;
        }
    }
}
