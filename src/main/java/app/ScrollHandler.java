package app;

/**
 * Updates a scroll; ScrollRunnable calls it with false.
 */
public interface ScrollHandler {
    void update(boolean b);
}
