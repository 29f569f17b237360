// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): one item of a toolbar grouping preset, a menu
// item id with the ids of the items grouped under it. Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.toolbar.grouping.presets;

public class MenuItem {
    private final int id;
    private final int[] subMenuItemIds;

    public MenuItem(int id) {
        this(id, null);
    }

    public MenuItem(int id, int[] subMenuItemIds) {
        this.id = id;
        this.subMenuItemIds = subMenuItemIds;
    }
}
