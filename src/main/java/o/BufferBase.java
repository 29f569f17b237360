package o;

/**
 * Base of CounterBuffer.
 */
public class BufferBase {
}
