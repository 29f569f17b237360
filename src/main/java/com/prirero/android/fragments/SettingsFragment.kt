/*
 * Builds a settings screen from the preferences XML resource and titles the action bar with the
 * translated "section_title.app_settings" string. When the active event's manifest has an
 * "event-lock" entry, it looks up the lock code preference and gives it a translated title and
 * summary. Dialog requests for that preference open its own dialog fragment, with this fragment as
 * the target. Dialog requests for any other preference get the default handling.
 */
package com.prirero.android.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewConfiguration
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.tevapharm.tevameetings.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.lock.event.edit.EditLockCodePreference
import o.DecoderState
import o.ServiceLocator
import o.TranslationLookup
import o.manifest

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Read once, when the fragment is constructed, so a later change of active event is not seen
     * by this instance.
     */
    private val eventManifest = ServiceLocator.eventRepository().activeEvent.manifest
    @JvmField
    val trHelper: TranslationLookup = ServiceLocator.translator()

    /**
     * Stays null unless the manifest has an "event-lock" entry.
     */
    private var editLockCodePreference: EditLockCodePreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences)
        // Must run after the resource is added, because findPreference searches only the inflated
        // hierarchy.
        loadEditLockCodePreferenceIfNecessary()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turning on the options menu makes onCreateOptionsMenu run, which sets the title again.
        setHasOptionsMenu(true)
        setActionBarTitle(trHelper)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view exists here because onActivityCreated runs after the view is created.
        view!!.setBackgroundColor(Color.WHITE)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {

        when (preference) {
            is EditLockCodePreference -> {
                // Showing a dialog fragment that is already added throws, so a second request
                // while the dialog is open is ignored.
                if (!preference.editLockCodeDialog.isAdded) {
                    preference.editLockCodeDialog.apply {
                        // The target fragment lets the dialog hand its result back to this
                        // fragment.
                        setTargetFragment(this@SettingsFragment, 0)
                        show(this@SettingsFragment.parentFragmentManager, "event_lock_settings")
                    }
                }
            }
            else -> super.onDisplayPreferenceDialog(preference)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        setActionBarTitle(trHelper)
    }

    private fun setActionBarTitle(trHelper: TranslationLookup) {
        (activity as PrireRoActivity).run {
            supportActionBar?.setTitle(
                    trHelper.translate("section_title.app_settings")
            )
        }
    }

    private fun loadEditLockCodePreferenceIfNecessary() {
        if (eventManifest["event-lock"] != null) {
            // Skipped entirely when the manifest entry is missing or null.
            editLockCodePreference = findPreference(
                    decode((ViewConfiguration.getPressedStateDuration() shr 16) + 36467, charArrayOf()).intern()
            )
            // Throws if the resource has no preference under the looked-up key.
            editLockCodePreference!!.run {
                setTitle(trHelper.translate("event_lock.settings.title"))
                setSummary(trHelper.translate("event_lock.settings.subtitle"))
            }
        }
    }

    companion object {
        const val TAG = "SettingsFragment"

        private const val XOR_MASK = 6346593940515449786L

        // Decodes an XOR-encoded string, using the shared decoder state as lock and scratch space
        private fun decode(key: Int, chars: CharArray): String {
            // The lock serialises callers, because key and index live in the shared DecoderState
            // rather than in locals.
            synchronized(DecoderState.lock) {
                DecoderState.key = key
                val result = CharArray(chars.size)
                DecoderState.index = 0
                while (DecoderState.index < chars.size) {
                    // Each char is XORed with its index times the key, then with the mask, and
                    // truncated back to a char.
                    result[DecoderState.index] = ((chars[DecoderState.index].code xor DecoderState.index * DecoderState.key).toLong()
                            xor XOR_MASK).toInt().toChar()
                    DecoderState.index++
                }
                return String(result)
            }
        }
    }
}
