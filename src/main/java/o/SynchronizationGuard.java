package o;

/**
 * The interface does not fix when, or on which thread, execute() runs.
 */
public interface SynchronizationGuard {

    interface CriticalSection<T> {
        T execute();
    }

    <T> T runCriticalSection(CriticalSection<T> criticalSection);
}
