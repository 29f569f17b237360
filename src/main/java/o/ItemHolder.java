package o;

/**
 * The holder that an ItemBinder fills from an item.
 */
public interface ItemHolder {
}
