package o;

import com.pspdfkit.document.files.EmbeddedFile;

import io.reactivex.Maybe;

public interface EmbeddedFileLoader {

    /**
     * The loaded entry arrives through the returned Maybe, not directly from this call.
     */
    Maybe<EmbeddedFile> getEmbeddedFileWithFileNameAsync(String filename, boolean delete);
}
