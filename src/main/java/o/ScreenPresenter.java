package o;

/**
 * A screen's presenter; its actions run the presenter's action (PrimaryClickListener).
 */
public interface ScreenPresenter {
    Actions actions = ScreenPresenter::handleAction;

    void handleAction();

    interface Actions {
        void handleAction(ScreenPresenter presenter);
    }
}
