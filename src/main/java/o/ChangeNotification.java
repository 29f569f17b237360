package o;

/**
 * What {@link StateRestorable#dataChanged()} reports about a change of its data.
 */
public interface ChangeNotification {
}
