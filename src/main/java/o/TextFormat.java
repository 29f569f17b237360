package o;

/**
 * A text format, an element of FormatSet.
 */
public interface TextFormat {
}
