package app;

/**
 * An exception about a type; LegacyTypeException is one.
 */
class TypeException extends RuntimeException {
}
