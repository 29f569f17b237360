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
public final class SpanGroupIndexFactory implements Factory<Uploader> {

    private final Provider<Context> contextProvider;
    private final Provider<BackendRegistry> implProvider;
    private final Provider<EventStore> marginProvider;
    private final Provider<WorkScheduler> spanProvider;
    private final Provider<Executor> executorProvider;
    private final Provider<SynchronizationGuard> rangeProvider;
    private final Provider<Clock> columnCountProvider;
    private final Provider<Clock> uptimeClockProvider;
    private final Provider<ClientHealthMetricsStore> metricsStoreProvider;

    public SpanGroupIndexFactory(Provider<Context> contextProvider,
                                 Provider<BackendRegistry> implProvider,
                                 Provider<EventStore> marginProvider,
                                 Provider<WorkScheduler> spanProvider,
                                 Provider<Executor> executorProvider,
                                 Provider<SynchronizationGuard> rangeProvider,
                                 Provider<Clock> columnCountProvider,
                                 Provider<Clock> uptimeClockProvider,
                                 Provider<ClientHealthMetricsStore> metricsStoreProvider) {
        this.contextProvider = contextProvider;
        this.implProvider = implProvider;
        this.marginProvider = marginProvider;
        this.spanProvider = spanProvider;
        this.executorProvider = executorProvider;
        this.rangeProvider = rangeProvider;
        this.columnCountProvider = columnCountProvider;
        this.uptimeClockProvider = uptimeClockProvider;
        this.metricsStoreProvider = metricsStoreProvider;
    }

    @Override
    public Uploader get() {
        // Values are passed by position in the order they are read here. Keep this order, the
        // fields and the constructor aligned when adding a dependency, because a mix-up between
        // same-typed slots would not be caught at compile time.
        Context c = contextProvider.get();
        BackendRegistry i = implProvider.get();
        EventStore m = marginProvider.get();
        WorkScheduler s = spanProvider.get();
        Executor e = executorProvider.get();
        SynchronizationGuard rng = rangeProvider.get();
        Clock col = columnCountProvider.get();
        Clock up = uptimeClockProvider.get();
        ClientHealthMetricsStore hm = metricsStoreProvider.get();
        return new Uploader(
                c,
                i,
                m,
                s,
                e,
                rng,
                col,
                up,
                hm);
    }
}
