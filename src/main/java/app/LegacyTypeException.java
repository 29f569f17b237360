/*
 * TypeException subtype with no added members, so it can be caught on its own.
 */
package app;

class LegacyTypeException extends TypeException {
}
