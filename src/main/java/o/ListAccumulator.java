/*
 * BiConsumer that appends each element to the given list, acting as a collector's accumulation
 * step.
 */
package o;

import java.util.List;
import java.util.function.BiConsumer;

public final class ListAccumulator implements BiConsumer<List<Object>, Object> {
    @Override
    public final void accept(List<Object> list, Object obj) {
        list.add(obj);
    }
}
