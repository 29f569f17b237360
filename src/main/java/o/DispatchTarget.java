/*
 * Unit of work that dispatch runs, exposing an id, a result type and a result.
 */
package o;

public interface DispatchTarget<Z> {
    void dispatch();

    int getId();

    Class<Z> getType();

    Z getResult();
}
