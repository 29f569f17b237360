package o;

/**
 * Reports data changes and states how restored state should be handled.
 */
public interface StateRestorable {
    ChangeNotification dataChanged();

    RestorationPolicy stateRestorationPolicy();
}
