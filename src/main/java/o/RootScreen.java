package o;

/**
 * A root screen; its navigator navigates to it (SecondaryClickListener).
 */
public class RootScreen {
    public static Navigator navigator;

    public interface Navigator {
        void navigate(RootScreen root);
    }
}
