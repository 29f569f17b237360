/*
 * A comparator base class with factories for natural ordering, for adapting any Comparator and for
 * reversing an ordering.
 */
package o;

import com.google.common.collect.ComparatorOrdering;
import com.google.common.collect.NaturalOrdering;
import com.google.common.collect.ReverseOrdering;

import java.util.Comparator;

public abstract class Ordering<T> implements Comparator<T> {
    @Override
    public abstract int compare(T t, T t2);

    public static <C extends Comparable> Ordering<C> natural() {
        // An unchecked cast of one shared instance, which is reused for every type C.
        return (Ordering<C>) (Ordering) NaturalOrdering.INSTANCE;
    }

    public static <T> Ordering<T> from(Comparator<T> comparator) {
        // An existing Ordering is returned as it is; any other comparator gets wrapped.
        return comparator instanceof Ordering ? (Ordering) comparator : new ComparatorOrdering<>(comparator);
    }

    public <S extends T> Ordering<S> reverse() {
        return new ReverseOrdering<>(this);
    }
}
