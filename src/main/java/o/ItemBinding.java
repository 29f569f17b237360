package o;

/**
 * Binding of an item that a ViewHolderBase holds.
 */
public class ItemBinding {
}
