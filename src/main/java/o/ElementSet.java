package o;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of elements kept in a list (FormatSet is one); a subclass gives a copy of itself.
 */
public abstract class ElementSet<T> {
    public final List<T> elements = new ArrayList<>();

    public abstract ElementSet<T> copy();
}
