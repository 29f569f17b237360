/*
 * Mapper that sets its stored name on the given Target and returns null.
 */
package o;

public final class NameConfigurer implements Mapper {
    private final String name;

    public NameConfigurer(String name) {
        this.name = name;
    }

    @Override // o.Mapper
    public final Object map(Object target) {
        ((Target) target).setName(this.name);
        return null;
    }
}
