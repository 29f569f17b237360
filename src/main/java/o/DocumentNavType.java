package o;

import android.view.ViewGroup;

import com.prirero.android.fragments.DocumentNavFragment;
import com.prirero.android.models.navdoc.DocumentNavDoc;

/**
 * Nav type binding a {@link DocumentNavDoc} to a {@link DocumentNavFragment}.
 */
public final class DocumentNavType extends NavDocType<DocumentNavDoc,DocumentNavFragment> {

    /**
     * Passes fragment, content and container unchanged to NavDocType; only the handler differs.
     */
    public DocumentNavType(DocumentNavFragment fragment, DocumentNavDoc content, ViewGroup container) {
        super(fragment,content,container);
    }

    @Override
    public NavDocType.Handler getHandler() {
        // Documents have no handler.
        return null;
    }

}
