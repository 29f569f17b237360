package o;

public final class PageRefreshTask implements RefreshableView.RefreshListener {

    private PageHost source;

    public PageRefreshTask(PageHost source) {
        this.source = source;
    }

    @Override
    public final void onRefresh() {
        // Reload the page when possible, otherwise just stop the refresh indicator.
        if (NetworkState.isConnected()) {
            source.getPage().refreshPage();
        } else {
            source.views.refreshLayout.setRefreshing(false);
        }
    }
}
