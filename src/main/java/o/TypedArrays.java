/*
 * Holds one int array and one boolean array, with no behaviour of its own.
 */
package o;

public final class TypedArrays {
  int[] intValues;
  boolean[] boolValues;
}
