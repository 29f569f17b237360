/*
 * Holds a toolbar item's id, an extra integer and an enabled flag that starts true.
 */
package internal;

public class ToolbarItem {

    public boolean enabled = true;

    public final int extra;
    public final int itemId;

    public ToolbarItem(int itemId, int extra) {
        this.itemId = itemId;
        this.extra = extra;
    }
}
