/*
 * A factory that builds a new StateContexts.Factory on each call to get, from a context provider
 * and two time-source providers, passed in that order.
 */
package o;

import android.content.Context;

public final class StateSupplier implements InstanceFactory<StateContexts.Factory> {
    private final InstanceProvider<Context> contextProvider;
    private final InstanceProvider<TimeSource> firstProvider;
    private final InstanceProvider<TimeSource> secondProvider;

    public StateSupplier(InstanceProvider<Context> contextProvider, InstanceProvider<TimeSource> firstProvider, InstanceProvider<TimeSource> secondProvider) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        return new StateContexts.Factory(
                this.contextProvider.get(),
                this.firstProvider.get(),
                this.secondProvider.get());
    }
}
