package o;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call returns a new list, so separate collections share no state.
 */
public final class ListFactory implements CollectionFactory<List<Object>> {
    @Override
    public final List<Object> create() {
        return new ArrayList<>();
    }
}
