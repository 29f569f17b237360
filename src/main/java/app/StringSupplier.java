/*
 * Declares a single-method interface whose get() yields a String on demand.
 */
package app;

public interface StringSupplier {
    String get();
}
