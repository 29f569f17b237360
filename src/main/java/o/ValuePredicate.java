/*
 * A Predicate that redeclares test as its one abstract method, so it works as a lambda.
 */
package o;

import java.util.function.Predicate;

@FunctionalInterface
public interface ValuePredicate<T> extends Predicate<T> {
  /**
   * Tests one value.
   */
  boolean test(T value);
}
