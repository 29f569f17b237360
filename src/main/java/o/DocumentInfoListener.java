package o;

public interface DocumentInfoListener {
    void onDocumentInfoChangesSaved(final DocumentInfo documentInfo);
}
