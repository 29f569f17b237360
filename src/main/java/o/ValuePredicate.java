package o;

import java.util.function.Predicate;

@FunctionalInterface
public interface ValuePredicate<T> extends Predicate<T> {
  /**
   * Tests one value, declared as apply rather than Predicate's test.
   */
  boolean apply(T value);
}
