/*
 * Handles a swipe-to-refresh gesture for the holder's page, reloading through its fragment only
 * when the network is connected.
 */
package o;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class PageRefreshTask implements SwipeRefreshLayout.OnRefreshListener {

    private BlocksListNavHolder source;

    public PageRefreshTask(BlocksListNavHolder source) {
        this.source = source;
    }

    @Override
    public final void onRefresh() {
        // Reload the page when possible, otherwise just stop the refresh indicator.
        if (NetworkUtils.isConnected()) {
            source.getFragment().refreshPage();
        } else {
            // No reload runs in this branch, so the indicator must be cleared here.
            source.views.swipeRefresh.setRefreshing(false);
        }
    }
}
