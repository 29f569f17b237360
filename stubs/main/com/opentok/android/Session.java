// Stand-in for com.opentok.android.Session (the OpenTok / Vonage video SDK), which the registry does not serve. A plain
// session that connects to nothing remote: sessions of one session id in this process form a room. connect() tells
// its listener it is connected and of the streams already published in the room, publish() announces the
// publisher's stream to the other sessions of the room, unpublish() and disconnect() drop it. No network, no media.
package com.opentok.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
    private static final Map<String, List<Session>> ROOMS = new HashMap<>();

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
        for (Session other : room()) {
            for (PublisherKit publisher : other.publishers) {
                if (listener != null) listener.onStreamReceived(this, publisher.getStream());
            }
        }
        room().add(this);
    }

    public void publish(PublisherKit publisher) {
        publishers.add(publisher);
        for (Session other : new ArrayList<>(room())) {
            if (other != this && other.listener != null) other.listener.onStreamReceived(other, publisher.getStream());
        }
    }

    public void unpublish(PublisherKit publisher) {
        publishers.remove(publisher);
        for (Session other : new ArrayList<>(room())) {
            if (other != this && other.listener != null) other.listener.onStreamDropped(other, publisher.getStream());
        }
    }

    private List<Session> room() {
        synchronized (ROOMS) {
            List<Session> room = ROOMS.get(sessionId);
            if (room == null) ROOMS.put(sessionId, room = new ArrayList<>());
            return room;
        }
    }

    public void subscribe(SubscriberKit subscriber) {
        subscribers.add(subscriber);
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscribers.remove(subscriber);
    }

    public void disconnect() {
        for (PublisherKit publisher : new ArrayList<>(publishers)) unpublish(publisher);
        room().remove(this);
        subscribers.clear();
        if (connected && listener != null) listener.onDisconnected(this);
        connected = false;
    }
}
