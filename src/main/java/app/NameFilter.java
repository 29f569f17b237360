/*
 * Stateless singleton FilenameFilter that ignores the directory and accepts a file only when
 * FileNames.access$6500 returns true for its name.
 */
package app;

import java.io.File;
import java.io.FilenameFilter;

public final class NameFilter implements FilenameFilter {

    public static final NameFilter INSTANCE = new NameFilter();

    private NameFilter() {
    }

    @Override
    public final boolean accept(File dir, String name) {
        return FileNames.access$6500(name);
    }
}
