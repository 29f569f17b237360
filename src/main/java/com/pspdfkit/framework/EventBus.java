package com.pspdfkit.framework;

import android.os.Bundle;
import android.util.Pair;

import io.reactivex.processors.PublishProcessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import external.AnnotationItem;
import external.EventClient;
import external.EventStream;
import external.PageSortInfo;
import external.SchedulerFactory;
import external.Subscription;

/**
 * This class is a "flexible" event bus for dispatching control events to clients.
 * It uses Strings and Bundles, which means it's flexible but not very safe.
 */

public final class EventBus {

    private final EventStream<Pair<String, Bundle>> events;
    /**
     * Concurrent map, so unsubscribeAll can iterate the keys while unsubscribe removes entries
     * from the same map.
     */
    private final Map<EventClient, Subscription> subscriptions = new ConcurrentHashMap<EventClient, Subscription>();

    public EventBus() {
        // toSerialized lets send() be called from several threads at once. A PublishProcessor
        // replays nothing, so a client only gets events sent after it subscribes.
        events = PublishProcessor.<Pair<String, Bundle>>create().toSerialized();
    }

    /**
     * Subscribe the specified events client to dispatch call backs for events.
     *
     * @param client The client to be subscribed
     * @return Returns false if the client is already subscribed.
     */
    public boolean subscribe(EventClient client) {
        CommonUtils.checkNotNull(client, "client");
        if (subscriptions.containsKey(client)) {
            return false;
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // Each client receives events on its own single-thread executor, which is shut down on cancel.
            final Subscription subscription =
                    events.onBackpressureBuffer()
                            .observeOn(SchedulerFactory.fromExecutor(executor))
                            .doOnCancel(executor::shutdownNow)
                            .subscribe(event -> dispatchEvent(client, event));
            subscriptions.put(client, subscription);
            return true;
        }
    }

    /**
     * Unsubscribe the specified events client. This client will no longer receive call backs for events.
     *
     * @param client The client to be unsubscribed
     * @return Returns false if the client was not subscribed.
     */
    public boolean unsubscribe(EventClient client) {
        CommonUtils.checkNotNull(client, "client");
        if (!subscriptions.containsKey(client)) {
            return false;
        } else {
            // Disposing cancels the stream, which through doOnCancel shuts down this client's
            // executor thread.
            subscriptions.remove(client).dispose();
            return true;
        }
    }

    /**
     * Handles an event for a given EventClient. The event data is copied, but nothing is delivered to the client.
     *
     * @param client The client that the event is handled for.
     * @param event  The event name and its data.
     */
    private static void dispatchEvent(EventClient client, Pair event) throws Exception {
        Object eventName = event.first;
        new Bundle((Bundle) event.second);
    }

    /**
     * Unsubscribes all clients
     */
    public void unsubscribeAll() {
        // The iteration is weakly consistent, so clients subscribed during the loop may be missed.
        for (EventClient client : subscriptions.keySet()) {
            unsubscribe(client);
        }
    }

    /**
     * This method creates an EventBuilder object that builds the event which will be dispatched to EventClients.
     *
     * @param eventName The name of the event to be created.
     * @return an EventBuilder object that can be used to populate the event data which will be sent to the EventClients.
     */
    public EventBuilder newEvent(String eventName) {
        return new EventBuilder(eventName);
    }

    /**
     * EventBuilder class will create an event which can be further dispatched to clients.
     */
    public final class EventBuilder {
        private final String eventName;
        private final Bundle data = new Bundle();

        EventBuilder(String eventName) {
            this.eventName = eventName;
        }

        public EventBuilder withInt(String key, int value) {
            data.putInt(key, value);
            return this;
        }

        public EventBuilder withString(String key, String value) {
            data.putString(key, value);
            return this;
        }

        public EventBuilder withAnnotation(AnnotationItem annotationItem) {
            String annotationType = annotationItem.getType().name();
            // withAnnotation and withPageSort both write "page_index", so the later call
            // overwrites the earlier one.
            data.putString("annotation_type", annotationType);
            int pageIndex = annotationItem.pageIndex.getIndex(1, Integer.MIN_VALUE).intValue();
            data.putInt("page_index", pageIndex);
            return this;
        }

        public EventBuilder withPageSort(PageSortInfo pageSortInfo) {
            // -1 means no page index, so "page_index" is always present. "sort" is left out
            // entirely when there is no sort.
            int pageIndex = -1;
            if (pageSortInfo.pageIndex != null) {
                pageIndex = pageSortInfo.pageIndex.intValue();
            }
            data.putInt("page_index", pageIndex);
            if (pageSortInfo.getSort() != null) {
                String sort = pageSortInfo.getSort().toString();
                data.putString("sort", sort);
            }
            return this;
        }

        public void send() {
            // Send the event data to the stream.
            events.onNext(new Pair<>(eventName, data));
        }
    }
}
