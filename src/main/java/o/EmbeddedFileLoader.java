package o;

public interface EmbeddedFileLoader {

    /**
     * The loaded entry arrives through the returned PendingResult, not directly from this call.
     */
    PendingResult<EmbeddedFileEntry> getEmbeddedFileWithFileNameAsync(String filename, boolean delete);
}
