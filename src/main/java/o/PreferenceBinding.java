/*
 * An abstract value type that bundles a transport context, a name, an event, an encoding and a
 * transformer to bytes, filled in through its abstract Builder and completed by build.
 */
package o;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;

abstract class PreferenceBinding {
    public abstract Encoding getFragment();

    abstract Transformer<?, byte[]> getBinder();

    public abstract TransportContext getPreference();

    abstract Event<?> getClickHandler();

    public abstract String getName();

    /**
     * Each setter returns the builder, so calls can be chained before build.
     */
    public abstract static class Builder {
        public abstract Builder setName(String name);

        public abstract PreferenceBinding build();

        abstract Builder setFragment(Encoding fragment);

        abstract Builder setClickHandler(Event<?> clickHandler);

        public abstract Builder setPreference(TransportContext preference);

        abstract Builder setBinder(Transformer<?, byte[]> binder);
    }
}
