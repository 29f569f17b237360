/*
 * Provides a singleton FilenameFilter that ignores the directory and accepts a name exactly when
 * FileNameMatcher.matches returns true.
 */
package o;

import java.io.File;
import java.io.FilenameFilter;

public final class NameFilter implements FilenameFilter {

  public static final NameFilter INSTANCE = new NameFilter();

  private NameFilter() {}

  @Override
  public final boolean accept(final File dir, final String name) {
    return FileNameMatcher.matches(name);
  }
}
