package app;

public final class ReusableKeyCollection extends RequestSettings implements Cloneable {
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (ReusableKeyCollection) super.copy();
    }

    public final ReusableKeyCollection add(BaseSettings<?> settings) {
        return (ReusableKeyCollection) super.apply(settings);
    }
}
