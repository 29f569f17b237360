/*
 * Abstract holder exposing a name, an Android Context and two value sources.
 */
package o;

import android.content.Context;

public abstract class ContextHolder {
    public abstract String getName();

    public abstract ValueSource getPrimarySource();

    public abstract Context getContext();

    public abstract ValueSource getSecondarySource();
}
