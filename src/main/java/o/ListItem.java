package o;

/**
 * An item of a list that an ItemPresenter and a ListViewController listener are told about.
 */
public interface ListItem {
}
