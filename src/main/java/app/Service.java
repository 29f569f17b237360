package app;

/**
 * The service that ServiceFactory provides.
 */
public interface Service {
}
