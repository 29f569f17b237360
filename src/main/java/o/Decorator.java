package o;

/**
 * A decorator that a DecoratorClickListener toggles on each click.
 */
public interface Decorator {
    void toggle();

    static void toggle(Decorator decorator) {
        decorator.toggle();
    }
}
