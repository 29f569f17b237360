package app;

/**
 * Decides whether an uncaught exception is left out of the crash report.
 */
public interface ReportFilter {
    boolean shouldSkip();
}
