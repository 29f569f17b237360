package o;

/**
 * Subclasses supply both reset and bind, which fills an ItemHolder from an item of type I.
 */
public abstract class ItemBinder<I> {
    public abstract void reset();

    public abstract void bind(I object, final ItemHolder holder);
}
