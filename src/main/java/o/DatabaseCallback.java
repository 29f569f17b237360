/*
 * Room callback whose write hook runs execute on the database handle and whose read hook does
 * nothing, plus a factory that chooses a network monitor.
 */
package o;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.room.RoomDatabase;

public final class DatabaseCallback implements RoomDatabase.IconCompatParcelizer {

    @Override
    public final void write(DatabaseHandle database) {
        database.execute();
    }

    @Override
    public final void read(DatabaseHandle database) {
    }

    public static final class NetworkStateFactory implements androidx.preference.PreferenceGroup.read {

        @Override
        public final NetworkMonitor read(Context context, NetworkMonitor.Listener callback) {
            boolean hasPermissions = false;

            // A granted ACCESS_NETWORK_STATE permission yields the real monitor; otherwise a no-op
            // one is returned, so callers never get null.
            if (PermissionHelper.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                hasPermissions = true;
            }

            return hasPermissions ?
                    new DefaultNetworkMonitor(context, callback) :
                    new StubNetworkMonitors.NoOp();
        }
    }
}
