/*
 * Supplies Uploader instances through the datatransport runtime's dagger Factory interface. Each
 * provider field feeds exactly one Uploader constructor argument, and get is the only method that
 * reads the providers and joins their values.
 */
package o;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Stores only the providers. All nine values are fetched, and a new
 * Uploader is built, on every call. Nothing is cached.
 */
public final class Uploader_Factory implements Factory<Uploader> {

    private final Provider<Context> contextProvider;
    private final Provider<BackendRegistry> backendRegistryProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<WorkScheduler> workSchedulerProvider;
    private final Provider<Executor> executorProvider;
    /**
     * The single-type import makes this the datatransport runtime's SynchronizationGuard, not the
     * interface of the same name declared in package o.
     */
    private final Provider<SynchronizationGuard> guardProvider;
    /**
     * This field and uptimeClockProvider have the same type and differ only by position: this one
     * feeds Uploader's seventh argument and the other its eighth.
     */
    private final Provider<Clock> clockProvider;
    private final Provider<Clock> uptimeClockProvider;
    private final Provider<ClientHealthMetricsStore> clientHealthMetricsStoreProvider;

    /**
     * Each provider is stored as given without a null check, so a null provider is only noticed
     * when get calls it and throws NullPointerException.
     */
    public Uploader_Factory(Provider<Context> contextProvider,
                            Provider<BackendRegistry> backendRegistryProvider,
                            Provider<EventStore> eventStoreProvider,
                            Provider<WorkScheduler> workSchedulerProvider,
                            Provider<Executor> executorProvider,
                            Provider<SynchronizationGuard> guardProvider,
                            Provider<Clock> clockProvider,
                            Provider<Clock> uptimeClockProvider,
                            Provider<ClientHealthMetricsStore> clientHealthMetricsStoreProvider) {
        this.contextProvider = contextProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.executorProvider = executorProvider;
        this.guardProvider = guardProvider;
        this.clockProvider = clockProvider;
        this.uptimeClockProvider = uptimeClockProvider;
        this.clientHealthMetricsStoreProvider = clientHealthMetricsStoreProvider;
    }

    /**
     * Whether Uploaders from separate calls share an event store, work scheduler or executor
     * depends on how those providers scope their values, not on this factory.
     */
    @Override
    public Uploader get() {
        // Values are passed by position in the order they are read here. Keep this order, the
        // fields and the constructor aligned when adding a dependency, because a mix-up between
        // same-typed slots would not be caught at compile time.
        Context context = contextProvider.get();
        // If a provider throws, the exception leaves get at once: the providers after it in this
        // sequence are not called and no Uploader is built.
        BackendRegistry backendRegistry = backendRegistryProvider.get();
        EventStore eventStore = eventStoreProvider.get();
        WorkScheduler workScheduler = workSchedulerProvider.get();
        Executor executor = executorProvider.get();
        SynchronizationGuard guard = guardProvider.get();
        Clock clock = clockProvider.get();
        Clock uptimeClock = uptimeClockProvider.get();
        ClientHealthMetricsStore clientHealthMetricsStore = clientHealthMetricsStoreProvider.get();
        // The arguments follow the field order: context, backend registry, event store, work
        // scheduler, executor, guard, clock, uptime clock, health metrics store.
        return new Uploader(
                context,
                backendRegistry,
                eventStore,
                workScheduler,
                executor,
                guard,
                clock,
                uptimeClock,
                clientHealthMetricsStore);
    }
}
