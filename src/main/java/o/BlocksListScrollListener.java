/*
 * Loads the next page as the user scrolls to the end of the blocks list. On each scroll, unless
 * the fragment is busy, it reads the holder's layoutManager for the last visible position in every
 * span. If one of those is the adapter's final item and that block has a next page, it asks the
 * fragment to load more. Any exception thrown along the way is reported instead of escaping the
 * scroll callback.
 */
package o;

import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter;
import com.prirero.android.fragments.BlocksListNavFragment;
import com.prirero.android.models.block.BlockInfo;

import common.ErrorReporter;

import java.util.List;

public final class BlocksListScrollListener extends RecyclerView.OnScrollListener {
    private BlocksListNavHolder holder;
    private BlocksListRecyclerAdapter           adapter;

    public BlocksListScrollListener(BlocksListNavHolder holder, BlocksListRecyclerAdapter adapter) {
        super();
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Skipping while busy keeps repeated scroll events from issuing requests during an ongoing
        // load.
        if (!holder.getFragment().isBusy()) {
            try {
                List<BlockInfo> blocksList = adapter.getList();
                // The array must hold one slot per span, because findLastVisibleItemPositions
                // rejects a smaller array.
                int[] lastVisible = new int[holder.layoutManager.getSpanCount()];
                holder.layoutManager.findLastVisibleItemPositions(lastVisible);

                // load the next page once the last item is visible
                for (int last:lastVisible) {
                    // Only the span whose last visible item is the adapter's final position
                    // triggers loading.
                    if (last == adapter.getItemCount() - 1) {
                        BlockInfo block = blocksList.get(last);
                        if (block.getNextPage() != null) {
                            ((BlocksListNavFragment) holder.getFragment()).loadMore(block.getNextPage());
                        }
                    }
                }
            } catch (Exception ex) {
                ErrorReporter.report(ex);
            }
        }
    }
}
