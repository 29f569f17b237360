package o;

/**
 * A screen's presenter; its actions run the presenter's action (PrimaryClickListener).
 */
public class ScreenPresenter {
    public static Actions actions;

    public interface Actions {
        void handleAction(ScreenPresenter presenter);
    }
}
