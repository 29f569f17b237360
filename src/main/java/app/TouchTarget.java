package app;

/**
 * The target whose touches a TouchInterceptor sees.
 */
public interface TouchTarget {
}
