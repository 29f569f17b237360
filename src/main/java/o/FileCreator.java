/*
 * Creates an empty file with a fixed name inside a directory from a provider, and reports whether
 * a new file was made.
 */
package o;

import java.io.File;
import java.io.IOException;

final class FileCreator {
  final String fileName;
  final DirectoryProvider directory;
  
  public FileCreator(String fileName, DirectoryProvider directory) {
    this.fileName = fileName;
    this.directory = directory;
  }
  
  public final boolean create() {
    try {
      // createNewFile returns false when the file already exists. An IOException is reported and
      // also gives false.
      return new File(this.directory.getDirectory(), this.fileName).createNewFile();
    } catch (IOException e) {
      FileErrors.report();
      return false;
    } 
  }
}
