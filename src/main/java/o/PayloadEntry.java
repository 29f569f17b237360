package o;

/**
 * An entry a RequestPayload is matched against.
 */
public interface PayloadEntry {
}
