package o;

/**
 * The state a LockController reports and is updated with.
 */
public interface LockState {
}
