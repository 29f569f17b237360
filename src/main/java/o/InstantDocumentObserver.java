package o;

/**
 * Combines both listener types, so one object can register for document and sync callbacks.
 */
public interface InstantDocumentObserver extends BaseDocumentListener, InstantListener {
}
