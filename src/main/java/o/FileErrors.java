package o;

import common.Logger;

/**
 * Reports a file that could not be created (FileCreator).
 */
final class FileErrors {
    private FileErrors() {
    }

    static void report() {
        Logger.warn("Unable to create file");
    }
}
