package app;

/**
 * The indent level a new indenter starts with.
 */
public class DefaultIndentLevel implements IndentLevel {
}
