/*
 * Function that returns its argument unchanged, the same reference, for a no-op mapping step.
 */
package o;

import java.util.function.Function;

public final class IdentityMapper implements Function<Object, Object> {
    @Override
    public final Object apply(Object obj) {
        return obj;
    }
}
