/*
 * Subinterface of BaseCallback that adds no methods of its own.
 */
package o;

public interface ExtendedCallback extends BaseCallback {
}
