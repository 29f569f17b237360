/*
 * Reacts to connectivity-change broadcasts, but only while an event is active, by handing the work
 * to a ConnectivityTask that compares the old and new state and calls back the listener.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import o.MainApplication;
import o.NetworkUtils;
import o.ServiceLocator;

public final class ConnectivityChangedReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared by every receiver; it holds the last local IP address seen while
     * connected.
     */
    public static String lastConnection = "";
    public boolean connected;

    Listener listener;

    public ConnectivityChangedReceiver(Listener listener) {
        this.connected = NetworkUtils.isConnected();
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (ServiceLocator.eventRepository().hasActiveEvent()) {
                new ConnectivityTask(this).execute();
            }
        }
    }

    static boolean isConnected() {
        NetworkInfo activeNetwork = ((ConnectivityManager) MainApplication.instance.getSystemService("connectivity")).getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * The methods are empty defaults, so a subclass overrides only the callbacks it needs.
     */
    public static class Listener {
        public void onDisconnected() {
        }

        public void onConnected() {
        }

        public void onRefresh() {
        }

        public void onNetworkChanged(String connectionName) {
        }
    }
}
