package o;

/**
 * A root screen; its navigator navigates to it (SecondaryClickListener).
 */
public interface RootScreen {
    Navigator navigator = RootScreen::navigate;

    void navigate();

    interface Navigator {
        void navigate(RootScreen root);
    }
}
