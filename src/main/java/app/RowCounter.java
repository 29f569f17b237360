package app;

import java.util.HashMap;

/**
 * The number of rows counted per section of a list; cleared whenever the shown rows change.
 */
public final class RowCounter {
    public final HashMap<String, Integer> counts = new HashMap<>();
}
