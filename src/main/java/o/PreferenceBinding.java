package o;

/**
 * Fragment, binder and click handler can only be set inside package o. Public code can set just
 * the name and the preference.
 */
abstract class PreferenceBinding {
    public abstract BindingFragment getFragment();

    abstract PreferenceBinder<?, byte[]> getBinder();

    public abstract BoundPreference getPreference();

    abstract ClickHandler<?> getClickHandler();

    public abstract String getName();

    public abstract static class Builder {
        public abstract Builder setName(String name);

        public abstract PreferenceBinding build();

        abstract Builder setFragment(BindingFragment fragment);

        abstract Builder setClickHandler(ClickHandler<?> clickHandler);

        public abstract Builder setPreference(BoundPreference preference);

        abstract Builder setBinder(PreferenceBinder<?, byte[]> binder);
    }
}
