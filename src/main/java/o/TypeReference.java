package o;

/**
 * Target of a ResolvedType click.
 */
public interface TypeReference {
    void handleClick();
}
