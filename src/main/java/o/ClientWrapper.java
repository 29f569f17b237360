package o;

/**
 * The shared instance UTF8Writer hands out.
 */
public interface ClientWrapper {
}
