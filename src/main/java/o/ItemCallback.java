package o;

/**
 * A callback about the items of type T of a list; {@link RowCallback} is the one for rows.
 */
public interface ItemCallback<T> {
}
