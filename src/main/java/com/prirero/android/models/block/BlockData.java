package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.io.Serializable;

/**
 * A block's data ("data" in the block JSON, or the reply of the block's own data source): the
 * content, the actions the block can trigger and the block's theme overrides ("theme").
 *
 * @param <C> the content of the block
 * @param <A> the actions of the block
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BlockData<C extends BlockContent, A> implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("content")
    private C content;

    /**
     * Held as a JsonNode, so it does not take part in Java serialization.
     */
    @JsonProperty("theme")
    private transient JsonNode blockTheme;

    public C getContent() {
        return content;
    }

    public abstract A getActions();

    /**
     * Never null: a block without theme overrides gives a missing node.
     */
    public JsonNode getBlockTheme() {
        return blockTheme != null ? blockTheme : MissingNode.getInstance();
    }
}
