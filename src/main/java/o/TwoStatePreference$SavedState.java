/*
 * Assembles and forwards datatransport-style events. initialize lazily creates a single shared
 * instance from an application Context. wrap turns a setPreferenceScreen into a findPreference
 * bound to this object, with DEFAULT priority. AudioAttributesCompatParcelizer builds a fresh
 * context and event from an animateRemoveImpl and passes both, with the callback, to the
 * getChangePayload reader. The two getColumnCountForAccessibility objects are read once per event
 * to fill event fields.
 */
package o;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

@withStaticTyping
public class TwoStatePreference$SavedState implements endChangeAnimation {
    /**
     * Volatile is required by the double-checked locking in initialize, so that another thread
     * never sees a partly constructed instance.
     */
    public static volatile animateAddImpl instance;
    private final getColumnCountForAccessibility accessibility;
    private final getColumnCountForAccessibility writeAccessibility;
    private final getChangePayload reader;
    public final writeRawLong.IconCompatParcelizer settings;

    /**
     * As its last step, construction submits a _writeQuotedInt.write task built from eventStore to
     * eventStore.read.
     */
    @refine
    TwoStatePreference$SavedState(getColumnCountForAccessibility backendRegistry, getColumnCountForAccessibility secondAccessibility, getChangePayload stateListDecoder, writeRawLong.IconCompatParcelizer workExecutor, _decodeFastCharEscape.IconCompatParcelizer eventStore) {
        this.accessibility = backendRegistry;
        this.writeAccessibility = secondAccessibility;
        this.reader = stateListDecoder;
        this.settings = workExecutor;
        eventStore.read.execute(new _writeQuotedInt.write(eventStore));
    }

    /**
     * Only the first call that finds no instance builds one, using its Context. Later calls return
     * without using their argument.
     */
    public static void initialize(Context applicationContext) {
        if (instance == null) {
            synchronized (TwoStatePreference$SavedState.class) {
                if (instance == null) {
                    instance = new PreferenceScreen.write((byte) 0).write(applicationContext).read();
                }
            }
        }
    }

    public final findPreference wrap(setPreferenceScreen screen) {
        // A setPreferencesFromResource screen supplies its own destinations, wrapped read-only.
        // Any other screen gets a single "proto" entry.
        Set<PreferenceFragmentCompat> intendedDestinations = screen instanceof setPreferencesFromResource ? Collections.unmodifiableSet(((setPreferencesFromResource) screen).IconCompatParcelizer()) : Collections.singleton(new PreferenceFragmentCompat("proto"));
        PreferenceGroup$SavedState.write contextBuilder = new PreferenceGroup$SavedState.write();
        com.google.android.datatransport.Priority priority = com.google.android.datatransport.Priority.DEFAULT;
        Objects.requireNonNull(priority, "Null priority");
        contextBuilder.write = priority;
        AbstractMultiSelectListPreference.write builder = contextBuilder.IconCompatParcelizer(screen.write()).write(screen.AudioAttributesCompatParcelizer());
        return new getPatchLevel.write(intendedDestinations, builder.AudioAttributesCompatParcelizer(), this);
    }

    @Override // o.endChangeAnimation
    public final void AudioAttributesCompatParcelizer(animateRemoveImpl transportContext, unbindPreferences transportScheduleCallback) {
        getChangePayload reader = this.reader;
        // A new context is built rather than passing the incoming one on. It starts at DEFAULT
        // priority, and the priority read from transportContext.read() is then supplied in the
        // same builder chain.
        AbstractMultiSelectListPreference destinationContext = transportContext.RemoteActionCompatParcelizer();
        com.google.android.datatransport.Priority priority = transportContext.read().AudioAttributesCompatParcelizer();
        PreferenceGroup$SavedState.write contextBuilder = new PreferenceGroup$SavedState.write();
        com.google.android.datatransport.Priority defaultPriority = com.google.android.datatransport.Priority.DEFAULT;
        Objects.requireNonNull(defaultPriority, "Null priority");
        contextBuilder.write = defaultPriority;
        AbstractMultiSelectListPreference prioritizedContext = contextBuilder.IconCompatParcelizer(destinationContext.IconCompatParcelizer()).AudioAttributesCompatParcelizer(priority).write(destinationContext.AudioAttributesCompatParcelizer()).AudioAttributesCompatParcelizer();
        scrollToPreference.IconCompatParcelizer eventBuilder = new scrollToPreference.IconCompatParcelizer();
        // A new, empty metadata map is created for every event, so no metadata is shared between
        // calls.
        HashMap<String, String> metadata = new HashMap<>();
        Objects.requireNonNull(metadata, "Null autoMetadata");
        eventBuilder.read = metadata;
        // The payload comes from casting transportContext.IconCompatParcelizer() to
        // bindPreferences, so any other type there throws ClassCastException before reader.read is
        // reached.
        reader.read(prioritizedContext, eventBuilder.AudioAttributesCompatParcelizer(this.accessibility.IconCompatParcelizer()).RemoteActionCompatParcelizer(this.writeAccessibility.IconCompatParcelizer()).write(transportContext.write()).write(new SwitchPreferenceCompat(transportContext.AudioAttributesCompatParcelizer(), (byte[]) ((bindPreferences) transportContext.IconCompatParcelizer()).RemoteActionCompatParcelizer(transportContext.read().read()))).read(transportContext.read().RemoteActionCompatParcelizer()).AudioAttributesCompatParcelizer(), transportScheduleCallback);
    }
}
