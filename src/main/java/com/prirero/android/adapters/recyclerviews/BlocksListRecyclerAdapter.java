/*
 * Backs a RecyclerView with a list of blocks, where each block builds and themes its own view
 * through a BlockCreator. The view type packs the block's type plus 1000 when the block is shown
 * as an elevated card, and createView reverses that to rebuild the holder. setLoading appends a
 * null placeholder that gets its own loading view type, so a block list read during loading would
 * contain that null. Sticky headers are recorded by position as rows bind and are looked up by the
 * nearest position at or before the one asked for. Each bind attaches a fresh creator to the
 * holder, and recycling unregisters it.
 */
package com.prirero.android.adapters.recyclerviews;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.cardblock.CardBlockCreator;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.models.block.BlockType;
import com.tevapharm.tevameetings.R;

import java.util.List;
import java.util.TreeMap;

import common.ErrorReporter;
import common.Logger;

/*
 * Recycler adapter that renders blocks
 */

public class BlocksListRecyclerAdapter extends RecyclerView.Adapter<BlockCreator.BlockViewHolder> {

    public static final String UPDATE_ADAPTER_POSITION = "BlocksListRecyclerAdapter#UpdateAdapterPosition";
    public static final String INTENT_UPDATE_ADAPTER = "BlocksListRecyclerAdapter#UpdateAdapter";

    /**
     * View type of the trailing null placeholder added by setLoading.
     */
    public static final int LOADING_VIEW_ID = -100;

    private List<BlockInfo> blocksList;

    /**
     * Filled only as rows are bound, so headers beyond positions bound so far are unknown to
     * getStickyHeader.
     */
    private TreeMap<Integer, BlockInfo> headers = new TreeMap<>();

    private JsonNode navThemeDirectives;

    private boolean isLoading = false;

    public BlocksListRecyclerAdapter(List<BlockInfo> blocksList, JsonNode theme) {
        this.blocksList = blocksList;
        navThemeDirectives = theme;

        // RecyclerView only allows stable ids to be changed while no observers are registered,
        // which is why this is checked first.
        if(!hasObservers()) setHasStableIds(true);
    }

    public List<BlockInfo> getList() {
        // While loading, the list ends with a null placeholder, so it is not handed out.
        if (isLoading) throw new RuntimeException("Cannot get list while loading");
        return blocksList;
    }

    // this is usually where a view is inflated and put into a viewholder
    @Override
    public BlockCreator.BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BlockCreator.BlockViewHolder holder, int position) {
        bindView(holder, position);

        BlockInfo blockInfo = blocksList.get(position);
        if (isStickyHeader(blockInfo)) {
            // Remember sticky headers by their position
            headers.put(position, blockInfo);
        }
    }

    @Override
    public void onViewRecycled(BlockCreator.BlockViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
        if (holder.getBlockCreator() != null) {
            holder.getBlockCreator().unregisterFromChanges();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (isLoading && position == blocksList.size() - 1) {
            // Last item in the list, return loading view type
            viewType = LOADING_VIEW_ID;
        } else {
            // A block of view type 7 becomes 1007 when elevated, and createView subtracts the
            // offset again.
            viewType = blocksList.get(position).getBlockType().getViewType();

            if (isElevated(position)) {
                viewType = viewType + 1000;
            }
        }

        return viewType;
    }

    @Override
    public long getItemId(int position) {
        // The id is the block's hashCode, and the null loading placeholder gets -1.
        return blocksList.get(position) != null ? blocksList.get(position).hashCode() : -1;
    }

    @Override
    public int getItemCount() {
        return blocksList.size();
    }

    /**
     * Calls must alternate true then false, because false removes the last element whatever it is.
     * With 5 blocks, true adds a null at index 5 and notifies an insertion there. False removes it
     * and notifies index 5, which is the size after removal.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            this.isLoading = true;
            this.blocksList.add(null);
            notifyItemInserted(this.blocksList.size() - 1);
        } else {
            this.isLoading = false;
            this.blocksList.remove(this.blocksList.size() - 1);
            notifyItemRemoved(this.blocksList.size());
        }
    }

    public boolean isStickyHeader(int position) {
        BlockInfo blockInfo = blocksList.get(position);
        return isStickyHeader(blockInfo);
    }


    private boolean isStickyHeader(BlockInfo blockInfo) {
        try {
            if (blockInfo.getEmbeddedBlockData().getBlockTheme().has("sticky_header")) {
                return blockInfo.getEmbeddedBlockData().getBlockTheme().path("sticky_header").asBoolean(false);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return false;
    }

    /**
     * With headers recorded at 0 and 5, position 7 gives the block at 5 and position 3 gives the
     * block at 0. The result is null when nothing is recorded at or before the position.
     */
    public BlockInfo getStickyHeader(int position) {
        try {
            if (!headers.isEmpty()) {
                return headers.get(headers.floorKey(position));
            }
            return null;
        }  catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    public boolean isElevated(int position) {
        BlockInfo blockInfo = blocksList.get(position);

        if (blockInfo == null) return false;

        // The block type's default elevation applies unless the block theme sets "card", which
        // then decides. A theme lookup error leaves the default in place.
        boolean isElevated = blockInfo.getBlockType().isDefaultElevation();
        try {
            if (blockInfo.getEmbeddedBlockData().getBlockTheme().has("card")) {
                isElevated = blockInfo.getEmbeddedBlockData().getBlockTheme().get("card").asBoolean();
            }
        } catch (Exception e) {
            Logger.log(this.getClass().getSimpleName(), e.toString());
        }

        return isElevated;
    }

    public BlockCreator.BlockViewHolder createView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        boolean isElevated = false;

        if (viewType == LOADING_VIEW_ID) {
            view = inflater.inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder((ViewGroup) view);
        } else {
            if (viewType > 1000) {
                isElevated = true;
            }

            if (isElevated) {
                // Remove the elevation offset 1000 to get actual viewType from BlockType
                viewType -= 1000;
            }

            BlockType blockType = BlockType.fromViewType(viewType);
            return blockType.createBlockViewHolder(parent, isElevated);
        }
    }
    
    public void bindView(BlockCreator.BlockViewHolder holder, int position) {
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;

            // SRC_ATOP tints the spinner with the theme's default color while keeping its shape.
            loadingViewHolder.progressBar.getIndeterminateDrawable().setColorFilter(Themer.defaultColor(),
                    android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            // A reused card holder still holds the previous block's child views, which are removed
            // before the new block is set up.
            if (holder instanceof CardBlockCreator.CardBlockViewHolder) {
                ((CardBlockCreator.CardBlockViewHolder) holder).getBlockCardLayout().removeAllViews();
            }

            BlockInfo blockInfo = blocksList.get(position);
            // A new creator is made on every bind and given the block and holder before setup, and
            // the theme directives are supplied before themeBlockView runs.
            BlockCreator blockCreator = blockInfo.getNewBlockCreator()
                    .withUpdatedBlockInfo(blockInfo)
                    .withViewHolder(holder);

            blockCreator.setupBlockView()
                    .withNavThemeDirectives(navThemeDirectives)
                    .registerReloadTriggers()
                    .themeBlockView();

            // Kept on the holder so onViewRecycled can unregister this creator's change triggers.
            holder.setBlockCreator(blockCreator);
        }
    }

    static class LoadingViewHolder extends BlockCreator.BlockViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(ViewGroup v) {
            super(v);

            progressBar = v.findViewById(R.id.progress);
        }
    }
}
