/*
 * Listeners for the diagnostics screen's buttons, notice list and switches. Most of them hold a
 * DiagnosticsViewHolder, a MainApplication or both, and pass the tap or the new checked state on
 * to it. Switch listeners that only store a preference call static DiagnosticsViewHolder methods
 * with the application. Those that prompt a restart or change the DS override go through the
 * holder instance. Two listeners keep no state and are shared as single instances. The DS override
 * dialog's listener writes the entered URL through an editor it is handed and mirrors it in the
 * holder's views.
 */
package app;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.prirero.android.functions.FlushWebViewsPoolFunction;
import com.prirero.android.models.DeviceStatus;
import com.prirero.android.ui.elements.DsOverrideDialog;

import core.ApiEndpoints;
import common.Logger;
import o.MainApplication;
import o.ServiceLocator;

// The diagnostics screen's click and switch listeners; each hands on to DiagnosticsViewHolder.

final class EventsListClickListener implements View.OnClickListener {
    private final DiagnosticsViewHolder holder;

    EventsListClickListener(DiagnosticsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Navigation is left entirely to the holder; the clicked view is not used.
        holder.navigateToEventList();
    }
}

final class FlushWebViewsClickListener implements View.OnClickListener {
    private final DiagnosticsViewHolder holder;

    FlushWebViewsClickListener(DiagnosticsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A new flush function is built on every click and run against the fragment the holder
        // belongs to.
        new FlushWebViewsPoolFunction().execute(holder.getCoreFragment());
    }
}

final class DeviceStatusClickListener implements View.OnClickListener {
    private final DiagnosticsViewHolder holder;

    DeviceStatusClickListener(DiagnosticsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The toast follows the update call straight away and takes its context from the holder's
        // root view.
        DeviceStatus.INSTANCE.updateDeviceStatusDocument();
        Toast.makeText(holder.getRootView().getContext(), "Device status sent", Toast.LENGTH_SHORT).show();
    }
}

/**
 * Shows the node URL of the event in use.
 */
final class NodeUrlClickListener implements View.OnClickListener {
    /**
     * It keeps no fields, so one shared instance is enough.
     */
    static final NodeUrlClickListener INSTANCE = new NodeUrlClickListener();

    @Override
    public void onClick(View view) {
        // getActiveEvent is reached only after hasActiveEvent is true; with no active event the
        // toast text is empty.
        String nodeUrl = ServiceLocator.eventRepository().hasActiveEvent() ? ServiceLocator.eventRepository().getActiveEvent().getNodeUrl() : "";
        Toast.makeText(view.getContext(), nodeUrl, Toast.LENGTH_LONG).show();
    }
}

/**
 * Logs the tapped notice.
 */
final class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    private final DiagnosticsViewHolder holder;

    NoticeItemClickListener(DiagnosticsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs the string form of the item at the tapped position under the holder base class's
        // tag.
        Logger.log(FragmentViewHolder.TAG, "Notice: " + parent.getItemAtPosition(position));
    }
}

final class AppLogsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final DiagnosticsViewHolder holder;
    private final MainApplication application;

    AppLogsSwitchListener(DiagnosticsViewHolder holder, MainApplication application) {
        this.holder = holder;
        this.application = application;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The app logs, app lock and debug-in-production switches all use this same holder method
        // and pass it only the new checked state.
        holder.saveAndPromptRestart(application, checked);
    }
}

final class DbLogsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MainApplication application;

    DbLogsSwitchListener(MainApplication application) {
        this.application = application;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The method is static, so only the application is needed to store the switch state.
        DiagnosticsViewHolder.saveSwitchPreference(application, checked);
    }
}

final class ShowScanSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MainApplication application;

    ShowScanSwitchListener(MainApplication application) {
        this.application = application;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Like the DB logs switch, this is stored through a static holder method without the
        // holder instance.
        DiagnosticsViewHolder.saveTogglePreference(application, checked);
    }
}

final class AdminModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final MainApplication application;

    AdminModeSwitchListener(MainApplication application) {
        this.application = application;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        DiagnosticsViewHolder.saveOptionPreference(application, checked);
    }
}

final class OpenSettingsClickListener implements View.OnClickListener {
    private final DiagnosticsViewHolder holder;
    private final MainApplication application;

    OpenSettingsClickListener(DiagnosticsViewHolder holder, MainApplication application) {
        this.holder = holder;
        this.application = application;
    }

    @Override
    public void onClick(View view) {
        holder.openAppSettings(application);
    }
}

/**
 * The app runs no HTTP server, so the switch is only logged.
 */
final class HttpServerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * It is stateless, so a single instance is shared.
     */
    static final HttpServerSwitchListener INSTANCE = new HttpServerSwitchListener();

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Logger.log(FragmentViewHolder.TAG, "HTTP server switch: " + checked);
    }
}

final class DsOverrideSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final DiagnosticsViewHolder holder;
    private final MainApplication application;

    DsOverrideSwitchListener(DiagnosticsViewHolder holder, MainApplication application) {
        this.holder = holder;
        this.application = application;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Both the on and the off state go to the holder together with the application.
        holder.updateDsOverride(application, checked);
    }
}

final class AppLockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final DiagnosticsViewHolder holder;
    private final MainApplication application;

    AppLockSwitchListener(DiagnosticsViewHolder holder, MainApplication application) {
        this.holder = holder;
        this.application = application;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        holder.saveAndPromptRestart(application, checked);
    }
}

final class DebugInProductionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final DiagnosticsViewHolder holder;
    private final MainApplication application;

    DebugInProductionSwitchListener(DiagnosticsViewHolder holder, MainApplication application) {
        this.holder = holder;
        this.application = application;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        holder.saveAndPromptRestart(application, checked);
    }
}

/**
 * Keeps the entered DS URL as the override the app's base URL is read from; cancelling turns the
 * override switch off again.
 */
final class DsOverrideSaveListener implements DsOverrideDialog.DsOverrideListener {
    private final DiagnosticsViewHolder holder;
    /**
     * The caller supplies this editor, so the preferences it writes to are chosen outside this
     * listener.
     */
    private final SharedPreferences.Editor edit;

    DsOverrideSaveListener(DiagnosticsViewHolder holder, SharedPreferences.Editor edit) {
        this.holder = holder;
        this.edit = edit;
    }

    @Override
    public void onUrlEntered(String address) {
        // The URL is stored as entered, under the override key that ApiEndpoints defines.
        edit.putString(ApiEndpoints.DS_OVERRIDE_PREF, address);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // this call does not wait for the write.
        edit.apply();
        // The shown DS URL is updated to match what was just stored.
        holder.views.dsUrl.setText(address);
    }

    @Override
    public void onCancelled() {
        // Cancelling leaves the stored URL as it was and only unchecks the override switch.
        holder.views.activateDsOverride.setChecked(false);
    }
}
