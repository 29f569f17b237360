package o;

/**
 * A key that compares by an IBinder (BinderWrapper).
 */
interface BinderKey {
}
