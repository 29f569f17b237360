/*
 * Supplier that builds a new empty ArrayList on each call, so every collection gets its own list.
 */
package o;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class ListFactory implements Supplier<List<Object>> {
    @Override
    public final List<Object> get() {
        return new ArrayList<>();
    }
}
