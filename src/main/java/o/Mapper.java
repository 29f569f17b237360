package o;

/**
 * Maps a value to a result (ApiLevelFunction, NameConfigurer).
 */
public interface Mapper {
    Object map(Object value);
}
