package o;

/**
 * The client UTF8Writer's shared instance is built with.
 */
public class ArmeriaClient {
}
