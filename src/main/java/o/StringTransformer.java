/*
 * A single-method contract that maps one string to another.
 */
package o;

public interface StringTransformer {

    String transform(String value);
}
