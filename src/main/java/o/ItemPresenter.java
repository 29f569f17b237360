package o;

/**
 * Presenter of list items: told when an item is clicked or its checked state changes.
 */
public interface ItemPresenter {
    void onItemClicked(ListItem item);

    void onItemCheckedChanged(ListItem item, boolean checked);
}
