package o;

import java.util.List;

/**
 * Appends each element to the list it is given.
 */
public final class ListAccumulator implements Accumulator<List<Object>, Object> {
    @Override
    public final void accept(List<Object> list, Object obj) {
        list.add(obj);
    }
}
