package o;

/**
 * What the Mappers work on: ApiLevelFunction reads its flag, NameConfigurer sets its name.
 */
public interface Target {
    boolean isEnabled();

    void setName(String name);
}
