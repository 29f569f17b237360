package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prirero.android.cardblock.data.CardBlockInfo;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.block.common.AttachmentBlockInfo;
import com.prirero.android.models.block.common.HintEditTextBlockInfo;
import com.prirero.android.models.block.common.select.SelectBlockInfo;
import com.prirero.android.models.ds.SourceLoader;
import com.prirero.android.modules.feed.InlineBlockInfo;
import com.prirero.android.modules.feed.TopicBlockInfo;
import com.prirero.android.modules.meeting.MeetingBlockInfo;

import java.io.Serializable;

/**
 * One block of a blocks screen, a blocks list or a feed, as the block JSON describes it: its id,
 * type, layout hints ("ui"), the key its input is sent under, and either its data embedded
 * ("data") or a data source ("ds") that loads the data. The "type" picks the subclass, which knows
 * the block's content and creator.
 *
 * @param <C> the content of the block
 * @param <A> the actions of the block
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = TextBlockInfo.class, name = "text"),
        @JsonSubTypes.Type(value = ListRowBlockInfo.class, name = "list_row"),
        @JsonSubTypes.Type(value = SliderBlockInfo.class, name = "slider"),
        @JsonSubTypes.Type(value = AttachmentBlockInfo.class, name = "attachment"),
        @JsonSubTypes.Type(value = HintEditTextBlockInfo.class, name = "edit_text"),
        @JsonSubTypes.Type(value = SelectBlockInfo.class, name = "select"),
        @JsonSubTypes.Type(value = CardBlockInfo.class, name = "card"),
        @JsonSubTypes.Type(value = MeetingBlockInfo.class, name = "meeting"),
        @JsonSubTypes.Type(value = TopicBlockInfo.class, name = "feed_topic"),
        @JsonSubTypes.Type(value = InlineBlockInfo.class, name = "feed_inline")
})
public abstract class BlockInfo<C extends BlockContent, A> implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("_id")
    private String id = "";

    @JsonProperty("type")
    private BlockType blockType;

    @JsonProperty("ds")
    private DataSource dataSource;

    @JsonProperty("ui")
    private UiInfo uiInfo;

    @JsonProperty("block_input_key")
    private String blockInputKey;

    @JsonProperty("next_page")
    private java.util.Map<String, Object> nextPage;

    public java.util.Map<String, Object> getNextPage() {
        return nextPage;
    }

    public String getId() {
        return id;
    }

    public BlockType getBlockType() {
        return blockType;
    }

    /**
     * Null when the block has no data source of its own.
     */
    public DataSource getDataSource() {
        return dataSource;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public String getBlockInputKey() {
        return blockInputKey;
    }

    /**
     * The data given in the block JSON, or null when the data source must load it.
     */
    public abstract BlockData<C, A> getEmbeddedBlockData();

    /**
     * The type the data source's reply is read as.
     */
    public abstract TypeReference<? extends BlockData<C, A>> getLazyDataType();

    /**
     * A new creator of this block type, not yet bound to this info.
     */
    public abstract BlockCreator<C, A, ?> getBlockCreatorInner();

    /**
     * A new creator bound to this info: each call gives its own creator, so blocks share no view
     * state.
     */
    @JsonIgnore
    public BlockCreator<C, A, ?> getNewBlockCreator() {
        return getBlockCreatorInner().initInfo(this);
    }

    /**
     * A loader of the block's own data source, or null without one.
     */
    @JsonIgnore
    public SourceLoader getSourceLoader() {
        return dataSource == null ? null : SourceLoader.forDataSource(dataSource, id);
    }

    /**
     * How a block is laid out on a blocks screen: its width (a full row or half of it), its height
     * in single-block units, and whether the next block goes below it in the same column.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UiInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("width")
        private Width width = Width.FULL;

        @JsonProperty("height")
        private Height height = Height.SINGLE;

        @JsonProperty("next_block_below")
        private boolean nextBlockBelowRequired;

        public Width getWidth() {
            return width;
        }

        public Height getHeight() {
            return height;
        }

        public boolean isNextBlockBelowRequired() {
            return nextBlockBelowRequired;
        }

        public enum Width {
            @JsonProperty("full")
            FULL,
            @JsonProperty("half")
            HALF
        }

        public enum Height {
            @JsonProperty("single")
            SINGLE(1),
            @JsonProperty("double")
            DOUBLE(2),
            @JsonProperty("triple")
            TRIPLE(3);

            private final int heightMultiplier;

            Height(int heightMultiplier) {
                this.heightMultiplier = heightMultiplier;
            }

            public int getHeightMultiplier() {
                return heightMultiplier;
            }
        }
    }
}
