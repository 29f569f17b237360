package o;

/**
 * An inspector controller whose inspector can be shown and hidden. Its users call none of its
 * members.
 */
public interface InspectorStateListener {
}
