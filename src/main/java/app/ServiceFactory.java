/*
 * Supplies Service instances to Dagger: each get() builds a new DefaultService, and InstanceHolder
 * keeps one shared factory.
 */
package app;

import dagger.internal.Factory;

import java.util.Objects;

public final class ServiceFactory implements Factory<Service> {

    @Override
    public final Service get() {
        DefaultService service = new DefaultService();
        // The check cannot fail for a fresh object but keeps the provider's non-null contract.
        Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }

    public static final class InstanceHolder {

        public static final ServiceFactory INSTANCE = new ServiceFactory();
    }
}
