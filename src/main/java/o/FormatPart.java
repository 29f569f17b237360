package o;

/**
 * What FormatSet.FormatList lists of its formats.
 */
public interface FormatPart {
}
