package o;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirero.android.fragments.BlocksListNavFragment;

/**
 * Pull to refresh on the blocks list reloads its page.
 */
final class BlocksListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final BlocksListNavHolder holder;

    BlocksListRefreshListener(BlocksListNavHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRefresh() {
        ((BlocksListNavFragment) holder.getFragment()).refreshPage();
    }
}
