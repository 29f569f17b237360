package o;

/**
 * A result handed to a recordPreLayoutInformation.write callback; read gives its value.
 */
public interface recordPostLayoutInformation {
    Object read();
}
