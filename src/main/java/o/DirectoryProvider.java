package o;

import java.io.File;

/**
 * Gives the directory a FileCreator creates its file in.
 */
interface DirectoryProvider {
    File getDirectory();
}
