/*
 * Boolean supplier with no arguments that may throw checked exceptions.
 */
package o;

public interface ThrowingBooleanSupplier {
    boolean getAsBoolean() throws Exception;
}
