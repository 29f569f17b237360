package app;

/**
 * Details of a touch that a TouchInterceptor receives.
 */
public interface TouchDetails {
}
