package shared;

/**
 * A component whose lifecycle a {@link ComponentListener} follows.
 */
public interface Component {
}
