package app;

/**
 * An indent level of an Indenter.
 */
public interface IndentLevel {
}
