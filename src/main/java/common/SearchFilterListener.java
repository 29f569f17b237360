/*
 * Relays a filter's completion callback to a static onFilterComplete helper, passing the fragment
 * given at construction; the result count n is ignored, so the helper runs with that same fragment
 * whatever the count.
 */
package common;

import android.widget.Filter;

import com.prirero.android.fragments.conversation.NewMessageNavFragment;
import com.prirero.android.fragments.conversation.NewMessageNavFragment$performSearchOnServer$1;

public final class SearchFilterListener implements Filter.FilterListener {

    private NewMessageNavFragment fragment;

    public SearchFilterListener(NewMessageNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFilterComplete(int n) {
        NewMessageNavFragment$performSearchOnServer$1.onFilterComplete(fragment);
    }
}
