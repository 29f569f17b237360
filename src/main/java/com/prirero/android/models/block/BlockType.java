package com.prirero.android.models.block;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.cardblock.CardBlockCreator;
import com.prirero.android.models.block.common.AttachmentBlockCreator;
import com.prirero.android.models.block.common.HintEditTextBlockCreator;
import com.prirero.android.models.block.common.select.SelectBlockCreator;
import com.prirero.android.modules.feed.InlineBlockCreator;
import com.prirero.android.modules.feed.TopicBlockCreator;
import com.prirero.android.modules.meeting.MeetingBlockCreator;
import com.tevapharm.tevameetings.R;

/**
 * The block types ("type" in the block JSON): each with its layout, the layout of its elevated
 * (card) form, whether it is elevated by default, and its view holder. The view type of a block
 * in a list is the ordinal.
 */
public enum BlockType {
    @JsonProperty("text")
    TEXT(R.layout.block_text, R.layout.block_text_elevated, true, TextBlockCreator.TextBlockViewHolder::new),
    @JsonProperty("list_row")
    LIST_ROW(R.layout.block_list_row, R.layout.block_list_row_elevated, false, ListRowBlockCreator.ListRowBlockViewHolder::new),
    @JsonProperty("slider")
    SLIDER(R.layout.block_slider_content, R.layout.block_slider_elevated, true, SliderBlockCreator.SliderBlockViewHolder::new),
    @JsonProperty("attachment")
    ATTACHMENT(R.layout.block_attachment_content, R.layout.block_attachment_elevated, false, AttachmentBlockCreator.AttachmentViewHolder::new),
    @JsonProperty("edit_text")
    EDIT_TEXT(R.layout.block_hint_edit_text, R.layout.block_hint_edit_text_elevated, false, HintEditTextBlockCreator.HintEditTextViewHolder::new),
    @JsonProperty("select")
    SELECT(R.layout.block_select, 0, false, SelectBlockCreator.SelectBlockViewHolder::new),
    @JsonProperty("card")
    CARD(R.layout.block_card, R.layout.block_card_elevated, true, CardBlockCreator.CardBlockViewHolder::new),
    @JsonProperty("meeting")
    MEETING(R.layout.block_meeting, 0, false, MeetingBlockCreator.ViewHolder::new),
    @JsonProperty("feed_topic")
    FEED_TOPIC(R.layout.block_feed_topic, R.layout.block_feed_topic_elevated, true, TopicBlockCreator.FeedTopicViewHolder::new),
    @JsonProperty("feed_inline")
    FEED_INLINE(R.layout.block_feed_inline, 0, false, InlineBlockCreator.InlineBlockViewHolder::new),
    @JsonProperty("banner_image")
    BANNER_IMAGE(R.layout.block_image, R.layout.block_image_elevated, false, BlockCreator.BlockViewHolder::new),
    @JsonProperty("separator")
    SEPARATOR(R.layout.block_separator, 0, false, BlockCreator.BlockViewHolder::new),
    @JsonProperty("toggle")
    TOGGLE(R.layout.block_toggle, R.layout.block_toggle_elevated, false, BlockCreator.BlockViewHolder::new),
    @JsonProperty("list_header")
    LIST_HEADER(R.layout.block_list_header, 0, false, BlockCreator.BlockViewHolder::new);

    interface HolderFactory {
        BlockCreator.BlockViewHolder create(ViewGroup blockView);
    }

    private final int layout;
    private final int elevatedLayout;
    private final boolean defaultElevation;
    private final HolderFactory holderFactory;

    BlockType(int layout, int elevatedLayout, boolean defaultElevation, HolderFactory holderFactory) {
        this.layout = layout;
        this.elevatedLayout = elevatedLayout;
        this.defaultElevation = defaultElevation;
        this.holderFactory = holderFactory;
    }

    public int getViewType() {
        return ordinal();
    }

    public boolean isDefaultElevation() {
        return defaultElevation;
    }

    public static BlockType fromViewType(int viewType) {
        return values()[viewType];
    }

    /**
     * Inflates the block's layout, inside a card when elevated, and wraps it in the type's holder.
     * The view is not attached to the container, only laid out for it.
     */
    public BlockCreator.BlockViewHolder createBlockViewHolder(ViewGroup container, boolean elevated) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        ViewGroup blockView;
        if (elevated) {
            blockView = (ViewGroup) inflater.inflate(elevatedLayout != 0 ? elevatedLayout : R.layout.block_elevating_container, container, false);
            // An elevating card that does not include the block's layout gets it as its child.
            if (blockView.getChildCount() == 0) {
                inflater.inflate(layout, blockView, true);
            }
        } else {
            blockView = (ViewGroup) inflater.inflate(layout, container, false);
        }
        return holderFactory.create(blockView);
    }
}
