package o;

/**
 * A container told when one of its items is clicked (FunctionClickListener).
 */
public interface ItemContainer {
    void onItemClicked(Item item);

    interface Item {
        Object getParent();
    }
}
