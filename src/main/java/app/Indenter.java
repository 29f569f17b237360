package app;

/**
 * Gives the indent string and the current indent level of pretty-printed output.
 */
public interface Indenter {
    IndentLevel getIndentLevel();

    String getIndentString();
}
