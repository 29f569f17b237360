/*
 * Builds and wires up the diagnostics screen. DiagnosticViews looks up the widgets and sets each
 * switch's starting state from the default shared preferences. setupView then pads the scroller,
 * adds click and checked-change listeners, and fills in the build details. The static save methods
 * and the instance methods updateDsOverride and saveAndPromptRestart write boolean preferences
 * under keys produced by decodeString. Both decoders lock DecoderState.lock because they share
 * DecoderState's static index and scratch fields. The constructor must run before setupView, since
 * every instance method reads widgets through the views field it creates.
 */
package app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;

import com.prirero.android.eventlist.EventListFragment;
import com.prirero.android.fragments.CoreFragment;
import com.prirero.android.fragments.DiagnosticsFragment;
import com.prirero.android.ui.elements.DsOverrideDialog;
import com.tevapharm.tevameetings.R;

import core.ApiEndpoints;
import o.DecoderState;
import o.MainApplication;
import common.Logger;

/**
 * Creates its DiagnosticViews in the constructor, so switch states are already set from
 * preferences before setupView attaches any listener.
 */
public class DiagnosticsViewHolder extends FragmentViewHolder {

    // ------------------------------------------------------------------------

    /**
     * Encapsulates the views in the diagnostics fragment.
     */
    public final class DiagnosticViews extends FragmentViewHolder.Views {
        // Opaque-predicate counters: viewsOddCounter always stays odd, viewsEvenCounter always even.
        static int viewsOddCounter = 1;
        static int viewsEvenCounter;
        /**
         * All three of these fields are XORed into each output character of decodeInnerString, so
         * they are part of every preference key it returns.
         */
        private static char decodeMaskChar;
        private static long decodeMaskLong;
        private static int decodeMaskInt = 597869716;

        /**
         * setupView pads this by the top inset of the visible window frame.
         */
        final ScrollView scroller;

        /**
         * setupView attaches the click listener to this view's parent row, not to the TextView, so
         * the whole row responds to taps; the next three fields are handled the same way.
         */
        public final TextView eventsList;

        public final TextView deviceStatus;
        public final TextView flushWebViews;
        public final TextView nodeUrl;
        public final SwitchCompat appLogsSwitch;
        public final SwitchCompat showScanButton;
        public final SwitchCompat adminModeButton;
        public final TextView openSettings;
        public final SwitchCompat appLockSwitch;
        public final SwitchCompat debugInProductionSwitch;

        protected final TextView appIdentifier;
        protected final ImageButton reloadLatestDevApp;
        protected final TextView appVersion;
        protected final TextView appBranch;
        protected final TextView appCommit;
        protected final TextView appBranding;
        protected final TextView appBuildDate;
        protected final TextView httpServerUrl;
        protected final SwitchCompat httpServerButton;
        protected final ListView noticesList;
        protected final TextView dsUrl;
        protected final SwitchCompat activateDsOverride;
        /**
         * Package-private; the outer class reaches it through getDbLogsSwitch.
         */
        final SwitchCompat dbLogsSwitch;

        /**
         * Looks up every widget by id, then sets the switches from stored booleans. Each switch is
         * set before any listener exists, so these setChecked calls trigger no callbacks.
         */
        public DiagnosticViews(final View view) {
            super(view);

            scroller = view.findViewById(R.id.diagnostic_scroller);

            eventsList = view.findViewById(R.id.events_list);
            view.findViewById(R.id.dbversion);

            deviceStatus = view.findViewById(R.id.device_status);
            flushWebViews = view.findViewById(R.id.flushwebviews);

            nodeUrl = view.findViewById(R.id.nodeurl);
            view.findViewById(R.id.nodeversion);

            appLogsSwitch = view.findViewById(R.id.app_logs_switch);
            dbLogsSwitch = view.findViewById(R.id.db_logs_switch);
            showScanButton = view.findViewById(R.id.show_scan_button);
            adminModeButton = view.findViewById(R.id.admin_mode_button);
            openSettings = view.findViewById(R.id.open_settings);
            appLockSwitch = view.findViewById(R.id.app_lock_switch);
            debugInProductionSwitch = view.findViewById(R.id.debug_in_production);
            appIdentifier = view.findViewById(R.id.app_identifier);
            reloadLatestDevApp = view.findViewById(R.id.reload_latest_dev_app);
            appVersion = view.findViewById(R.id.app_version);
            appBranch = view.findViewById(R.id.app_branch);
            appCommit = view.findViewById(R.id.app_commit);
            appBranding = view.findViewById(R.id.app_branding);
            appBuildDate = view.findViewById(R.id.app_build_date);

            httpServerUrl = view.findViewById(R.id.http_server_url);
            httpServerButton = view.findViewById(R.id.http_server_btn);

            view.findViewById(R.id.reload_notices);
            noticesList = view.findViewById(R.id.notices_list);
            dsUrl = view.findViewById(R.id.ds_url);
            activateDsOverride = view.findViewById(R.id.activate_ds_override);
            // Every getBoolean defaults to false, so a missing key leaves its switch unchecked.
            try {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.instance.getApplicationContext());
                appLogsSwitch.setChecked(defaultSharedPreferences.getBoolean(decodeInnerString(new char[]{}, 1795599044 - Color.blue(0), new char[]{}, new char[]{}, (char) ExpandableListView.getPackedPositionGroup(0L)).intern(), false));
                dbLogsSwitch.setChecked(defaultSharedPreferences.getBoolean(decodeInnerString(new char[]{}, Color.alpha(0), new char[]{}, new char[]{}, (char) (38763 - TextUtils.lastIndexOf("", '0'))).intern(), false));
                httpServerButton.setChecked(defaultSharedPreferences.getBoolean(decodeInnerString(new char[]{}, 191479272 - android.os.Process.getGidForName(""), new char[]{}, new char[]{}, (char) (54256 - (ViewConfiguration.getPressedStateDuration() >> 16))).intern(), false));
                showScanButton.setChecked(defaultSharedPreferences.getBoolean(decodeInnerString(new char[]{}, Color.alpha(0), new char[]{}, new char[]{}, (char) (AndroidCharacter.getMirror('0') + 15000)).intern(), false));
                adminModeButton.setChecked(defaultSharedPreferences.getBoolean(decodeInnerString(new char[]{}, 615409914 - View.combineMeasuredStates(0, 0), new char[]{}, new char[]{}, (char) Color.green(0)).intern(), false));
                appLockSwitch.setChecked(defaultSharedPreferences.getBoolean(decodeInnerString(new char[]{}, TextUtils.indexOf("", "", 0, 0), new char[]{}, new char[]{}, (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 48449)).intern(), false));
                debugInProductionSwitch.setChecked(defaultSharedPreferences.getBoolean(decodeInnerString(new char[]{}, -428219719 - ExpandableListView.getPackedPositionGroup(0L), new char[]{}, new char[]{}, (char) (TextUtils.lastIndexOf("", '0', 0) + 38876)).intern(), false));
                // Kept in a local because it also decides whether the stored URL is shown in
                // dsUrl.
                boolean z = defaultSharedPreferences.getBoolean(decodeInnerString(new char[]{}, (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 1540956197, new char[]{}, new char[]{}, (char) KeyEvent.getDeadChar(0, 0)).intern(), false);
                activateDsOverride.setChecked(z);
                if (z) {
                    // The default is an empty string, so an enabled override with no stored URL
                    // shows an empty field.
                    String string = defaultSharedPreferences.getString(decodeInnerString(new char[]{}, (ViewConfiguration.getLongPressTimeout() >> 16) + 154660492, new char[]{}, new char[]{}, (char) (29752 - TextUtils.indexOf("", '0', 0))).intern(), "");
                    dsUrl.setText(string);
                    int i = viewsEvenCounter + 95;
                    viewsOddCounter = i % 128;
                    // Returning here skips the counter update after the catch block, which runs
                    // only when the override is off or reading failed.
                    return;
                }
            } catch (Exception e) {
                // The exception is swallowed: switches set before the failure keep their new
                // state, and those after it keep their layout default.
                Logger.log(FragmentViewHolder.TAG, "Unable to get shared preferences");
            }
            int i = viewsEvenCounter + 77;
            viewsOddCounter = i % 128;
            if (i % 2 == 0) {
                int result = 93 / 0;
            }
        }

        // Decodes an obfuscated string constant with a key stream derived from the given seeds.
        private static String decodeInnerString(char[] input, int stateOffset, char[] stateSeed, char[] keySeed, char keyMask) {
            String result;
            // The loop uses the shared static DecoderState.index and DecoderState.current as its
            // counter and scratch value, so a second decoder running at the same time would
            // corrupt them; decodeString takes the same lock.
            synchronized (DecoderState.lock) {
                // Cloning leaves the caller's seed arrays unchanged, so the same seeds always give
                // the same output.
                char[] key = (char[]) keySeed.clone();
                char[] state = (char[]) stateSeed.clone();
                // keyMask is folded into key[0] and stateOffset into state[2], truncated to 16
                // bits by the char cast. keySeed needs at least one element and stateSeed at least
                // three here, and both need four once the loop runs.
                key[0] = (char) (keyMask ^ key[0]);
                state[2] = (char) (state[2] + (char) stateOffset);
                int length = input.length;
                char[] output = new char[length];
                DecoderState.index = 0;
                while (DecoderState.index < length) {
                    // The indices rotate modulo 4: at index 0 the state slot is 2 and the key slot
                    // is 3; at index 1 they are 3 and 0.
                    int stateIndex = (DecoderState.index + 2) % 4;
                    int keyIndex = (DecoderState.index + 3) % 4;
                    // This is a multiply-with-carry step: the new key word is (key*32718 + state)
                    // mod 65535, and the next line stores the quotient as the carry. For example,
                    // key 1 with state 0 gives 32718 with carry 0.
                    DecoderState.current = (char) ((key[DecoderState.index % 4] * 32718 + state[stateIndex]) % 65535);
                    state[keyIndex] = (char) ((key[keyIndex] * 32718 + state[stateIndex]) / 65535);
                    key[keyIndex] = DecoderState.current;
                    // Each output char is the fresh key word XOR the input char XOR the three
                    // masks. The output always has the same length as input, so empty input gives
                    // an empty string.
                    output[DecoderState.index] = (char) (key[keyIndex] ^ input[DecoderState.index] ^ decodeMaskLong ^ decodeMaskInt ^ decodeMaskChar);
                    DecoderState.index++;
                }
                result = new String(output);
            }
            return result;
        }

        /**
         * Static accessor for the package-private dbLogsSwitch; setupView uses it to attach the
         * database-logs listener.
         */
        static SwitchCompat getDbLogsSwitch(DiagnosticViews diagnosticViews) {
            int i = viewsOddCounter + 73;
            viewsEvenCounter = i % 128;
            SwitchCompat dbLogs = diagnosticViews.dbLogsSwitch;
            int i2 = viewsEvenCounter + 97;
            viewsOddCounter = i2 % 128;
            return dbLogs;
        }

    }

    // ------------------------------------------------------------------------

    DiagnosticViews views;
    // Opaque-predicate counters: oddCounter always stays odd, evenCounter always even.
    static int oddCounter = 1;
    static int evenCounter;
    /**
     * Four 16-bit key words for decodeString: teaKey0 and teaKey1 feed the update of block[0], and
     * teaKey2 and teaKey3 feed the update of block[1].
     */
    private static char teaKey0 = '\u7e40';
    private static char teaKey1 = '\ue56e';
    private static char teaKey2 = '\ue4c0';
    private static char teaKey3 = '\u1df5';

    /**
     * Builds the views right away, which reads preferences and sets the switches before any
     * listener is attached.
     */
    public DiagnosticsViewHolder(final CoreFragment coreFragment, final View view) {
        super(coreFragment, view);
        views = new DiagnosticViews(view);
    }

    /**
     * Static accessor that returns the holder's views field.
     */
    static DiagnosticViews getViews(DiagnosticsViewHolder holder) {
        int i = evenCounter + 119;
        oddCounter = i % 128;
        DiagnosticViews result = holder.views;
        if (i % 2 == 0) {
            int unused = 18 / 0;
        }
        int i1 = oddCounter + 45;
        evenCounter = i1 % 128;
        return result;
    }

    /**
     * This screen takes no theming, so the method only logs the call.
     */
    @Override
    protected final void applyTheming() {
        Logger.log(TAG, "Trying to use theming, but expected no theming for : " + getClass().getSimpleName());
        int i = oddCounter + 119;
        evenCounter = i % 128;
    }

    /**
     * Must run after the constructor, because every step reads widgets from views.
     */
    public final void setupView() {
        Rect rect = new Rect();
        // The top of the visible display frame is the height taken by system bars at the top of
        // the window. A top of 63 pixels, for example, gives the scroller 63 pixels of top
        // padding.
        getCoreFragment().getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        views.scroller.setPadding(0, rect.top, 0, 0);
        // With clipping off, content can scroll up into the padded band instead of being cut off
        // at it.
        views.scroller.setClipToPadding(false);

        View.OnClickListener eventsListListener = new EventsListClickListener(this);

        // Casting the parent to ViewGroup throws if the view has no parent or it is not a
        // ViewGroup; the catch logs this and setup continues with the next row.
        try {
            ((ViewGroup) views.eventsList.getParent()).setOnClickListener(eventsListListener);
        } catch (Exception e) {
            Logger.warn(TAG, "Unable to assign click listener to parent!", e);
        }

        MainApplication application = MainApplication.instance;

        try {
            ((ViewGroup) views.flushWebViews.getParent()).setOnClickListener(new FlushWebViewsClickListener(this));
        } catch (Exception e) {
            Logger.warn(TAG, "Unable to assign click listener to parent!", e);
        }

        try {
            ((ViewGroup) views.deviceStatus.getParent()).setOnClickListener(new DeviceStatusClickListener(this));
        } catch (Exception e) {
            Logger.warn(TAG, "Unable to assign click listener to parent!", e);
        }

        try {
            ((ViewGroup) views.nodeUrl.getParent()).setOnClickListener(NodeUrlClickListener.INSTANCE);
            int i = oddCounter + 73;
            evenCounter = i % 128;
        } catch (Exception e) {
            Logger.warn(TAG, "Unable to assign click listener to parent!", e);
        }

        BuildInfo buildInfo = BuildInfo.INSTANCE;
        views.appVersion.setText("2.3.1+1");
        views.appBranch.setText(buildInfo.getBranch());
        views.appCommit.setText(buildInfo.getCommit());
        views.appBranding.setText(application.getBranding());
        views.appBuildDate.setText(buildInfo.getBuildDate());
        views.appIdentifier.setText(application.getPackageName());

        // The reload button is always hidden, whatever the build details.
        views.reloadLatestDevApp.setVisibility(View.GONE);
        views.noticesList.setOnItemClickListener(new NoticeItemClickListener(this));
        // Listeners built with this can reach the holder, while those built with only application
        // cannot. All are attached after the constructor set the checked states.
        views.appLogsSwitch.setOnCheckedChangeListener(new AppLogsSwitchListener(this, application));
        DiagnosticViews.getDbLogsSwitch(views).setOnCheckedChangeListener(new DbLogsSwitchListener(application));
        views.showScanButton.setOnCheckedChangeListener(new ShowScanSwitchListener(application));
        views.adminModeButton.setOnCheckedChangeListener(new AdminModeSwitchListener(application));
        views.openSettings.setOnClickListener(new OpenSettingsClickListener(this, application));
        // One shared listener instance, not one per screen.
        views.httpServerButton.setOnCheckedChangeListener(HttpServerSwitchListener.INSTANCE);
        views.activateDsOverride.setOnCheckedChangeListener(new DsOverrideSwitchListener(this, application));
        views.appLockSwitch.setOnCheckedChangeListener(new AppLockSwitchListener(this, application));
        views.debugInProductionSwitch.setOnCheckedChangeListener(new DebugInProductionSwitchListener(this, application));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
        defaultSharedPreferences.getBoolean(decodeString(15 - (ViewConfiguration.getTouchSlop() >> 8), new char[]{}).intern(), false);

        views.httpServerUrl.setText("");
        int i = evenCounter + 125;
        oddCounter = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
        }
    }

    /**
     * Navigates first and removes this fragment afterwards. The cast requires the fragment to be a
     * DiagnosticsFragment; otherwise it throws after the navigation has already happened.
     */
    public final void navigateToEventList() {
        int i = oddCounter + 13;
        evenCounter = i % 128;
        NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(fragment);
        NavDirections directions = EventListFragment.eventListDirection();

        navController.navigate(directions.getActionId(), directions.getArguments(), null, null);
        ((DiagnosticsFragment) fragment).removeSelf();
        int i2 = oddCounter + 53;
        evenCounter = i2 % 128;
    }

    /**
     * Only writes a debug log entry.
     */
    static void logSetupView() {
        int i = evenCounter + 89;
        oddCounter = i % 128;
        Logger.debug("[Couch removal] - setupView");
        int i2 = oddCounter + 61;
        evenCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
        }
    }

    /**
     * Stores enabled under a key decoded by decodeString, with the key length chosen by the
     * counter's parity.
     */
    static void saveSwitchPreference(MainApplication application, boolean enabled) {
        int i = oddCounter + 83;
        evenCounter = i % 128;
        SharedPreferences.Editor edit;
        String key;
        if (i % 2 == 0) {
            edit = PreferenceManager.getDefaultSharedPreferences(application).edit();
            // MeasureSpec.getSize(0) is 0, so the key length is 6 on this branch and 23 (23 << 0)
            // on the other.
            key = decodeString(View.MeasureSpec.getSize(0) + 6, new char[]{});
        } else {
            edit = PreferenceManager.getDefaultSharedPreferences(application).edit();
            key = decodeString(23 << View.MeasureSpec.getSize(0), new char[]{});
        }
        edit.putBoolean(key.intern(), enabled);
        // apply() queues the write and returns without waiting for it to reach storage.
        edit.apply();
        int i2 = oddCounter + 43;
        evenCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int unused = 49 / 0;
        }
    }

    /**
     * Same pattern as saveSwitchPreference, with key lengths taken from the uptime comparison.
     */
    static void saveTogglePreference(MainApplication application, boolean enabled) {
        int i = oddCounter + 15;
        evenCounter = i % 128;
        SharedPreferences.Editor edit;
        String key;
        if (i % 2 == 0) {
            edit = PreferenceManager.getDefaultSharedPreferences(application).edit();
            long uptimeMillis = SystemClock.uptimeMillis();
            // Uptime is above 0 while the device runs, so Long.compare returns 1 and the length is
            // 14. On the other branch, an uptime above 1 gives 5 << 1 = 10.
            key = decodeString(15 - Long.compare(uptimeMillis, 0L), new char[]{});
        } else {
            edit = PreferenceManager.getDefaultSharedPreferences(application).edit();
            long uptimeMillis = SystemClock.uptimeMillis();
            key = decodeString(5 << Long.compare(uptimeMillis, 1L), new char[]{});
        }
        edit.putBoolean(key.intern(), enabled);
        edit.apply();
        int i2 = evenCounter + 115;
        oddCounter = i2 % 128;
    }

    /**
     * Writes a single boolean under a key whose length comes from the TextUtils call.
     */
    static void saveOptionPreference(MainApplication application, boolean enabled) {
        int i = oddCounter + 81;
        evenCounter = i % 128;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(application).edit();
        edit.putBoolean(decodeString(9 - TextUtils.indexOf("", "", 0), new char[]{}).intern(), enabled);
        edit.apply();
        int i2 = oddCounter + 117;
        evenCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Opens the system app-details screen for this package; the result comes back to the activity
     * with request code 27083.
     */
    public final void openAppSettings(MainApplication application) {

        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", application.getPackageName(), null));
        fragment.requireActivity().startActivityForResult(intent, 27083);
        int i = oddCounter + 25;
        evenCounter = i % 128;
        if (i % 2 != 0) {
            int unused = 85 / 0;
        }
    }


    /**
     * When disabling, clears the flag, the stored URL and the field. When enabling, it writes
     * nothing itself: it opens a dialog filled with the stored value and passes this editor to
     * DsOverrideSaveListener.
     */
    public final void updateDsOverride(final MainApplication application, final boolean enabled) {
        int i = evenCounter + 115;
        oddCounter = i % 128;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());

        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        if (!enabled) {
            int i2 = oddCounter + 13;
            evenCounter = i2 % 128;
            edit.putBoolean(decodeString(11 - KeyEvent.getDeadChar(0, 0), new char[]{}).intern(), false);
            edit.apply();
            // Uses a separate editor, so the flag and the URL are cleared by two independent apply
            // calls.
            defaultSharedPreferences.edit().putString(ApiEndpoints.DS_OVERRIDE_PREF, "").apply();
            views.dsUrl.setText("");
        } else {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            // The three-way float comparison gives 1 for a positive friction, so the key length is
            // 15.
            DialogFragment newInstance = DsOverrideDialog.newInstance(defaultSharedPreferences.getString(decodeString((scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)) + 14, new char[]{}).intern(), ""), new DsOverrideSaveListener(this, edit));
            // The tag identifies the dialog within the parent fragment manager.
            newInstance.show(getCoreFragment().getParentFragmentManager().beginTransaction(), "diagnostic_ds_override_dialog");
        }
    }


    /**
     * Writes the flag and shows a toast asking the user to close the app; nothing here applies the
     * new value to the running app.
     */
    public final void saveAndPromptRestart(final MainApplication application, final boolean enabled) {
        int i = evenCounter + 115;
        oddCounter = i % 128;
        try {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(application).edit();
            // Shifting right by 16 turns any small value into 0, so the key length is 14.
            edit.putBoolean(decodeString((ViewConfiguration.getFadingEdgeLength() >> 16) + 14, new char[]{}).intern(), enabled);
            edit.apply();
            Toast.makeText(getRootView().getContext(), "Please close the app for apply the changes", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.error(TAG, "Unable to get shared preferences", e);
            return;
        }
        int i2 = evenCounter + 23;
        oddCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Only writes a debug log entry.
     */
    public static void logUpdateNodeSection() {
        int i = oddCounter + 49;
        evenCounter = i % 128;
        Logger.debug("[Couch removal] - updateNodeSection");
        int i2 = evenCounter + 57;
        oddCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Removes the core fragment in a committed transaction. commit() schedules the removal rather
     * than doing it at once, and any exception is rethrown unchanged.
     */
    final void showFragmentTransaction() {
        try {
            getFragmentManager().beginTransaction().remove(getCoreFragment()).commit();
        } catch (Exception e) {
            throw e;
        }
        int i = oddCounter + 57;
        evenCounter = i % 128;
    }

    // TEA-style decryption of an obfuscated string constant; length is the number of chars kept.
    static String decodeString(int length, char[] encoded) {
        String result;
        synchronized (DecoderState.lock) {
            // The output is the same size as encoded, and the loop reads two chars per step, so
            // encoded needs an even length.
            char[] decoded = new char[(encoded.length)];
            DecoderState.index = 0;
            char[] block = new char[2];
            while (DecoderState.index < (encoded.length)) {
                block[0] = encoded[DecoderState.index];
                block[1] = encoded[DecoderState.index + 1];
                // The sum starts at 58224 and drops by 40503 in each of 16 rounds, undoing the
                // encryption rounds in reverse order. After the first round it is 58224 - 40503 =
                // 17721.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    // Each round reverses one Feistel half-step, first for block[1] and then for
                    // block[0]; the char casts keep each word at 16 bits.
                    block[1] = (char) (block[1] - ((((block[0] << 4) + teaKey2) ^ (block[0] + sum)) ^ ((block[0] >>> 5) + teaKey3)));
                    block[0] = (char) (block[0] - ((((block[1] << 4) + teaKey0) ^ (block[1] + sum)) ^ ((block[1] >>> 5) + teaKey1)));
                    sum -= 40503;
                }
                decoded[DecoderState.index] = block[0];
                decoded[DecoderState.index + 1] = block[1];
                DecoderState.index += 2;
            }
            // Only the first length chars are kept, so length must not exceed encoded.length.
            result = new String(decoded, 0, length);
        }
        return result;
    }

    /**
     * Only sets evenCounter from oddCounter; it has no other effect.
     */
    static void advanceCounter() {
        int i = oddCounter + 97;
        evenCounter = i % 128;
    }

}
