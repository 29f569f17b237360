// Stand-in for the app's backend: the "DS" global API, the per-event node API and its websocket, served from
// 127.0.0.1 on a free port with the data in stubs/server/data; not the real server.
package stubs.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Paths: DS at baseUrl() (e.g. baseUrl() + "account/signin"); the node at nodeUrl(), whose event API is
 * nodeUrl() + "/api/v1/eid/&lt;eid&gt;"; the websocket at webSocketUrl(). Routes.java lists every route.
 */
public final class BackendStub {
    private final MockWebServer server;
    private final Store store;
    private final SignalHub hub;
    private final String root;

    private BackendStub(MockWebServer server, Store store, SignalHub hub, String root) {
        this.server = server;
        this.store = store;
        this.hub = hub;
        this.root = root;
    }

    /** Starts with the data folder -Dstubs.server.data, else stubs/server/data in or above the working directory. */
    public static BackendStub start() {
        return start(Store.defaultDataDir());
    }

    public static BackendStub start(Path dataDir) {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        MockWebServer server = new MockWebServer();
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            String root = "http://127.0.0.1:" + server.getPort();
            Store store = new Store(dataDir, root + "/ds/", root + "/node");
            SignalHub hub = new SignalHub(store);
            server.setDispatcher(new Routes(store, hub));
            return new BackendStub(server, store, hub, root);
        } catch (IOException e) {
            try {
                server.shutdown();
            } catch (IOException ignored) {
                // already failing
            }
            throw new UncheckedIOException(e);
        }
    }

    /** The DS base URL, ending in "/". */
    public String baseUrl() {
        return root + "/ds/";
    }

    /** The node URL activations return, without a trailing "/". */
    public String nodeUrl() {
        return root + "/node";
    }

    public String webSocketUrl() {
        return "ws" + root.substring(4) + "/node/primus";
    }

    /** Mails sent, invitations, stored lists, push tokens, device statuses. */
    public Store store() {
        return store;
    }

    /** Websocket clients, signals and pings. */
    public SignalHub hub() {
        return hub;
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
