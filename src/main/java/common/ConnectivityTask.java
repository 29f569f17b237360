/*
 * Runs the background step of a connectivity change: it records the new connection state on the
 * receiver and tells the listener about a new address, a gain or a loss. Afterwards it asks the
 * listener to refresh.
 */
package common;

import o.NetworkUtils;

final class ConnectivityTask extends BackgroundTask {
    private ConnectivityChangedReceiver receiver;
    private boolean nameChanged;
    private boolean becameConnected;

    ConnectivityTask(ConnectivityChangedReceiver receiver) {
        this.nameChanged = false;
        this.becameConnected = false;
        this.receiver = receiver;
    }

    @Override
    public final void doInBackground() {
        // Read before the overwrite below, so the comparison at the end sees the state from the
        // previous broadcast.
        boolean connectedPrevious = this.receiver.connected;
        this.receiver.connected = ConnectivityChangedReceiver.isConnected();
        if (this.receiver.connected) {
            String connectionName = NetworkUtils.getLocalIpAddress();
            if (!ConnectivityChangedReceiver.lastConnection.equals(connectionName)) {
                ConnectivityChangedReceiver.lastConnection = connectionName;
                this.nameChanged = true;
                if (this.receiver.listener != null) {
                    this.receiver.listener.onNetworkChanged(connectionName);
                }
            }
        }
        // NetworkUtils is updated only on a real transition, not on repeated broadcasts with the
        // same state.
        if (connectedPrevious != this.receiver.connected) {
            if (this.receiver.connected) {
                this.becameConnected = true;
                if (this.receiver.listener != null) {
                    this.receiver.listener.onConnected();
                }
            } else if (this.receiver.listener != null) {
                this.receiver.listener.onDisconnected();
            }
            NetworkUtils.setConnected(this.receiver.connected);
        }
        Logger.log("ConnectivityChangedReceiver", (this.receiver.connected ? "Obtained" : "Lost") + " connection to " + ConnectivityChangedReceiver.lastConnection);
    }

    @Override
    public final void onSuccess() {
        // A loss alone does not refresh. Going from offline to online on a new address fires
        // onNetworkChanged, then onConnected, then a single onRefresh.
        if (this.nameChanged || this.becameConnected) {
            if (this.receiver.listener != null) {
                this.receiver.listener.onRefresh();
            }
        }
    }
}
