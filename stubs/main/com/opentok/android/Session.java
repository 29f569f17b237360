// Stand-in for com.opentok.android.Session (the OpenTok / Vonage video SDK), which the registry does not serve. A plain
// session that connects to nothing remote: connect() tells its listener it is connected, publish() and subscribe()
// keep the local publisher and subscribers, disconnect() tells it is disconnected. No network, no media.
package com.opentok.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private final String apiKey;
    private final String sessionId;
    private SessionListener listener;
    private boolean connected;
    private final List<PublisherKit> publishers = new ArrayList<>();
    private final List<SubscriberKit> subscribers = new ArrayList<>();

    /** The session's callbacks, as the SDK declares them. */
    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public static class Builder {
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(apiKey, sessionId);
        }
    }

    protected Session(String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    /** Connects locally: the listener hears onConnected at once. */
    public void connect(String token) {
        connected = true;
        if (listener != null) listener.onConnected(this);
    }

    public void publish(PublisherKit publisher) {
        publishers.add(publisher);
    }

    public void unpublish(PublisherKit publisher) {
        publishers.remove(publisher);
    }

    public void subscribe(SubscriberKit subscriber) {
        subscribers.add(subscriber);
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscribers.remove(subscriber);
    }

    public void disconnect() {
        publishers.clear();
        subscribers.clear();
        if (connected && listener != null) listener.onDisconnected(this);
        connected = false;
    }
}
