package o;

import android.view.ViewGroup;

import com.prirero.android.fragments.DocumentNavFragment;
import com.prirero.android.models.navdoc.DocumentNavDoc;

/**
 * Nav type binding a {@link DocumentNavDoc} to a {@link DocumentNavFragment}.
 */
public final class DocumentNavType extends NavHolder<DocumentNavDoc,DocumentNavFragment> {

    /**
     * Passes fragment, content and container unchanged to NavHolder; only the view holder differs.
     */
    public DocumentNavType(DocumentNavFragment fragment, DocumentNavDoc content, ViewGroup container) {
        super(fragment,content,container);
    }

    @Override
    public NavHolder.Holder holder() {
        // Documents have no view holder.
        return null;
    }

}
