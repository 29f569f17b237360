package com.pspdfkit.framework;

import io.reactivex.Observable;
import io.reactivex.processors.BehaviorProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import o.copyCurrentStructure;
import o.disable;
import o.findDeserializationContentConverter;
import o.findKeyDeserializer;
import o.getInterfaces;

/**
 * A helper class to hold providers for certain pages, or all pages.
 */
public class ProviderRegistry<T extends disable> {
    private final ObservableList<T> providers;
    /**
     * Starts with a default event, so every new subscriber gets a provider list immediately.
     * Events carry no data and only trigger a reload.
     */
    private final BehaviorProcessor<ProviderEvent> subject = BehaviorProcessor.createDefault(new ProviderEvent());
    /**
     * Applied with subscribeOn to every observable this registry returns.
     */
    private final findDeserializationContentConverter scheduler;

    /**
     * Create a new ProviderRegistry.
     */
    public ProviderRegistry() {
        this(getInterfaces.AudioAttributesCompatParcelizer());
    }

    /**
     * Called by the list on any add or remove. The changed list itself is not used.
     */
    private void onProvidersChanged(ObservableList changedProviders) {
        // Push a new event so that subscribers reload the provider list.
        subject.onNext(new ProviderEvent());
    }

    ProviderRegistry(findDeserializationContentConverter scheduler) {
        providers = new ObservableList<>(this::onProvidersChanged);
        this.scheduler = scheduler;
    }

    /**
     * Register a new provider for this registry.
     *
     * @param provider Provider to add. Can't be <code>null</code>
     */
    public void register(T provider) {
        CommonUtils.checkNotNull(provider, "provider");
        // Adding fires onProvidersChanged, which makes every subscriber reload.
        providers.add(provider);
    }

    /**
     * Remove a provider from this registry.
     *
     * @param provider provider to remove. Can't be <code>null</code>.
     */
    public void unregister(T provider) {
        CommonUtils.checkNotNull(provider, "provider");
        providers.remove(provider);
    }

    /**
     * Request an observable that will observe the provider list of providers for the specific page. This list will continuously update when providers are added or removed from this registry.
     * <p>
     * This {@link io.reactivex.Observable} is subscribed on the scheduler of this registry. Use
     * {@link io.reactivex.Observable#observeOn(io.reactivex.Scheduler)} to switch threads.
     * </p>
     *
     * @param pageIndex page index to request the provider list for.
     * @return {@link io.reactivex.Observable} emitting a provider list for this page.
     */
    public Observable<List<T>> getProvidersForPage(int pageIndex) {
        // The list is rebuilt on every event. Only the initial emission follows subscribeOn; later
        // ones are mapped on the thread that called register or unregister.
        final Observable<List<T>> observable = subject.toObservable().map(keyForPage(pageIndex));
        return observable.subscribeOn(scheduler);
    }

    private findKeyDeserializer<ProviderEvent, List<T>> keyForPage(final int pageIndex) {
        return providerSnapshot -> loadProvidersForPage(pageIndex, providerSnapshot);
    }

    /**
     * Request an observable that will observe the provider list of providers for the all pages.
     * <p>
     * This {@link io.reactivex.Observable} is subscribed on the scheduler of this registry. Use
     * {@link io.reactivex.Observable#observeOn(io.reactivex.Scheduler)} to switch threads.
     * </p>
     *
     * @return {@link io.reactivex.Observable} emitting a provider list for all pages.
     */
    public Observable<List<T>> getAllProviders() {
        final Observable<List<T>> observable = subject.toObservable().map(keyForAll());
        return observable.subscribeOn(scheduler);
    }

    private findKeyDeserializer<ProviderEvent, List<T>> keyForAll() {
        return this::loadAllProviders;
    }

    private List<T> loadAllProviders(@SuppressWarnings("UnusedParameters") ProviderEvent providerSnapshot) throws Exception {
        // A copy, so emitted lists do not change with later registrations.
        return new ArrayList<>(providers.getItems());
    }

    private List<T> loadProvidersForPage(int pageIndex, @SuppressWarnings("UnusedParameters") ProviderEvent providerSnapshot) throws Exception {
        List<T> list = new ArrayList<>();

        for (T provider : providers) {
            Set<Integer> forPages = provider.read();

            // The sentinel is compared by identity, and such a provider is listed for every page.
            // Otherwise the page set must contain the index.
            if (forPages == copyCurrentStructure.RemoteActionCompatParcelizer || forPages.contains(pageIndex)) {
                list.add(provider);
            }
        }

        return list;
    }
}
