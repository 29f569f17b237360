package o;

/**
 * Base of Separators.
 */
public class SeparatorsBase {
}
