package o;

import android.os.Build;

public final class ApiLevelFunction implements Mapper {
    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    public static final ApiLevelFunction INSTANCE = new ApiLevelFunction();

    private ApiLevelFunction() {
    }

    /* The target's flag on API 16 and above, false below. */
    @Override // o.Mapper
    public final Object map(Object target) {
        // Below API 16, isEnabled is never called on the target.
        return Boolean.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? ((Target) target).isEnabled() : false);
    }
}
