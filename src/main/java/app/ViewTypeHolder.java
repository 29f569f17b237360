/*
 * Holds one ItemLayout, set at construction, in a package-visible field.
 */
package app;

public final class ViewTypeHolder {
    final ItemLayout layout;
    public ViewTypeHolder(ItemLayout itemLayout) {
        this.layout = itemLayout;
    }
}
