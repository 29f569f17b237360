package com.prirero.android.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.models.navdoc.RowRenderType;

/**
 * A theme document: "default" holds what every nav shares, "navs" the directives of each nav (by
 * nav id or nav type, e.g. "eventslist_nav"), "activation_screens" those of the activation pages.
 * A nav's, row's or block's directives are merged over the ones they refine.
 */
public class EventTheme {

    private final JsonNode root;
    private final boolean bundled;

    public EventTheme(JsonNode root, boolean bundled) {
        this.root = root == null ? MissingNode.getInstance() : root;
        this.bundled = bundled;
    }

    /**
     * True for the theme shipped in the app's assets.
     */
    public boolean isBundled() {
        return bundled;
    }

    public JsonNode getDefault() {
        return root.path("default");
    }

    /**
     * Null when the theme has no directives for the activation pages.
     */
    public JsonNode getActivationScreens() {
        JsonNode node = root.path("activation_screens");
        return node.isMissingNode() ? null : node;
    }

    /**
     * The default directives with the named nav's merged over them; never null.
     */
    public JsonNode getNav(String name) {
        JsonNode merged = Themer.INSTANCE.mergeNodes(getDefault(), root.path("navs").path(name == null ? "" : name));
        return merged == null ? MissingNode.getInstance() : merged;
    }

    /**
     * The directives of the doc's id when the theme has them, else those of its type.
     */
    public JsonNode getNav(NavDoc navDoc) {
        if (navDoc == null) return getNav((String) null);
        String id = navDoc.getId();
        return id != null && root.path("navs").has(id) ? getNav(id) : getNav(navDoc.getType());
    }

    /**
     * The nav's directives for this row type with the doc's override merged over them.
     */
    public JsonNode getRow(RowRenderType rowRenderType, JsonNode navNode, JsonNode override) {
        JsonNode row = navNode == null ? MissingNode.getInstance() : navNode.path(String.valueOf(rowRenderType));
        JsonNode merged = Themer.INSTANCE.mergeNodes(row, override);
        return merged == null ? MissingNode.getInstance() : merged;
    }

    /**
     * The nav's directives for this block type with the block's override merged over them.
     */
    public JsonNode getBlock(Object blockType, JsonNode navNode, JsonNode override) {
        JsonNode block = navNode == null ? MissingNode.getInstance() : navNode.path(String.valueOf(blockType));
        JsonNode merged = Themer.INSTANCE.mergeNodes(block, override);
        return merged == null ? MissingNode.getInstance() : merged;
    }
}
