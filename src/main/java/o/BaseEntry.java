package o;

/**
 * Base of the entries CounterBase and TimedEntry.
 */
public class BaseEntry {
}
