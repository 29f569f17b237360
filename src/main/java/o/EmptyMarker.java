/*
 * Declares no members, so an implementing type gains nothing beyond the type tag.
 */
package o;

public interface EmptyMarker {
}
