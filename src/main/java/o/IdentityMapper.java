package o;

/**
 * Returns its argument unchanged, including null.
 */
public final class IdentityMapper implements Mapper<Object, Object> {
    @Override
    public final Object apply(Object obj) {
        return obj;
    }
}
