// Stand-in for the app's backend: the node's websocket, speaking the Primus-style text protocol with signals the app
// uses (ping/pong, register and unregister a signal type, send a signal to the clients registered for it); not the
// real server.
package stubs.server;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * Client to server: "primus::ping::&lt;t&gt;" (answered "primus::pong::&lt;t&gt;"), and JSON messages
 * {"type": "register" | "unregister", "signal_type": T} and {"type": "signal", "signal": {"type": T, ...}}
 * ("signalType", or a text "signal", also name T; with "replyId" the server answers {"replyId", "ok"}).
 * Server to client: {"signal": {...}} to each client of the event registered for the signal's type.
 */
public final class SignalHub {
    private final Store store;
    private final Map<WebSocket, Client> clients = new ConcurrentHashMap<>();
    private final List<String> pongs = new CopyOnWriteArrayList<>();

    private record Client(String authKey, String eid, String pid, Set<String> types) {
    }

    SignalHub(Store store) {
        this.store = store;
    }

    /** Upgrades a request on /node/primus that carries the x-auth-token of an activation. */
    MockResponse upgrade(String authKey) {
        String[] session;
        synchronized (store) {
            session = authKey == null ? null : store.sessions.get(authKey);
        }
        if (session == null) return Routes.error(401, "unauthorized", 2100);
        Client client = new Client(authKey, session[0], session[1], ConcurrentHashMap.newKeySet());
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                clients.put(socket, client);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                receive(socket, client, text);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                clients.remove(socket);
                socket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable failure, Response response) {
                clients.remove(socket);
            }
        });
    }

    private void receive(WebSocket socket, Client client, String text) {
        if (text.contains("primus::ping::")) {
            socket.send(text.replace("primus::ping::", "primus::pong::"));
            return;
        }
        if (text.contains("primus::pong::")) {
            pongs.add(text);
            return;
        }
        Map<String, Object> message;
        try {
            message = Store.map(Store.JSON.readValue(text, Object.class));
        } catch (IOException e) {
            socket.send(Routes.write(Map.of("error", "not JSON")));
            return;
        }
        String type = Store.lower(message.get("type"));
        Object signal = message.get("signal");
        Object signalType = Routes.firstNonNull(message.get("signal_type"), message.get("signalType"), signal instanceof String ? signal : null);
        boolean ok = true;
        if (type.contains("register") && signalType == null) ok = false;
        else if (type.contains("unregister")) client.types().remove(signalType.toString());
        else if (type.contains("register")) client.types().add(signalType.toString());
        else if (signal instanceof Map && Store.map(signal).get("type") != null) deliver(client.eid(), Store.map(signal));
        else ok = false;
        if (message.get("replyId") != null) socket.send(Routes.write(Map.of("replyId", message.get("replyId"), "ok", ok)));
        else if (!ok) socket.send(Routes.write(Map.of("error", "unknown message")));
    }

    /** Sends {"signal": signal} to the clients of the event (any event if eid is null) registered for its type. */
    public int deliver(String eid, Map<String, Object> signal) {
        String type = String.valueOf(signal.get("type"));
        String text = Routes.write(Map.of("signal", signal));
        int sent = 0;
        for (Map.Entry<WebSocket, Client> entry : clients.entrySet()) {
            Client client = entry.getValue();
            if ((eid == null || eid.equals(client.eid())) && client.types().contains(type) && entry.getKey().send(text)) sent++;
        }
        return sent;
    }

    /** Sends "primus::ping::&lt;now&gt;" to every client; their pongs are kept in pongs(). */
    public int ping() {
        String text = "primus::ping::" + System.currentTimeMillis();
        int sent = 0;
        for (WebSocket socket : clients.keySet()) if (socket.send(text)) sent++;
        return sent;
    }

    public List<String> pongs() {
        return List.copyOf(pongs);
    }

    /** The signal types the event's connected clients are registered for. */
    public Set<String> registrations(String eid) {
        Set<String> types = new TreeSet<>();
        clients.values().stream().filter(c -> c.eid().equals(eid)).forEach(c -> types.addAll(c.types()));
        return types;
    }

    public int connections() {
        return clients.size();
    }

    /** Closes the sockets of a revoked activation. */
    void close(String authKey) {
        clients.forEach((socket, client) -> {
            if (client.authKey().equals(authKey)) {
                socket.close(1000, "activation revoked");
                clients.remove(socket);
            }
        });
    }
}
