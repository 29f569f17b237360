/*
 * Reacts to two kinds of scan result. For an activation code, the first three characters are taken
 * as an event short code. The legal document repository is then asked for the requirements for the
 * app brand and that code. If there are some, a policy dialog must be accepted first; if there are
 * none, activation goes straight on; a failure only logs and shows an error. Activation pops the
 * child back stack and navigates to the sync screen with the full code. An invitation email is
 * saved as an email account, and then the event list replaces the navigation stack.
 */
package com.prirero.android.fragments

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.tevapharm.tevameetings.R
import com.prirero.android.dialogs.ErrorDialog
import common.Logger
import kotlinx.coroutines.launch
import o.MainApplication
import o.ServiceLocator

class ActivationWithScanFragment : ActivateScanFragment() {

    override fun onActivationCodeScanned(activationCode: String) {
        activateByCodeOrShowLegalRequirements(activationCode, childFragmentManager)
    }

    private fun activateByCodeOrShowLegalRequirements(
        activationCode: String,
        fragmentManager: FragmentManager
    ) {
        // Short codes need three characters. "ABC123" gives "ABC", while "AB" or an empty code
        // gives an empty eventId that is still passed to the lookup.
        val eventId = when {
            activationCode.isNotEmpty() && activationCode.length >= 3 -> activationCode.substring(
                0,
                3
            )
            else -> ""
        }
        val brand = MainApplication.instance.getBranding()

        ServiceLocator
            .legalDocumentRepository()
            .getLegalRequirementsForBrandAndShortCode(
                brand,
                eventId,
                object :
                    LegalRequirementsManager.LoadLegalRequirementsCallback {
                    override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
                        showPolicyDialog(activationCode, legalRequirements, fragmentManager)
                    }

                    // With no requirements to accept, activation proceeds without showing the
                    // dialog.
                    override fun onDownloadMissing() {
                        fragmentManager.popBackStack()
                        activateByCode(activationCode)
                    }

                    override fun onDownloadFailed(error: Throwable) {
                        Logger.log(error.toString())
                        // A failure stops the flow here: the error is logged and shown, and no
                        // activation follows.
                        ErrorDialog.show(
                            childFragmentManager,
                            1721,
                            "general.operation_failed",
                            null
                        )
                    }
                },
                "ActivationWithScanFragment"
            )
    }

    private fun showPolicyDialog(
        activationCode: String,
        legalRequirements: ArrayList<LegalRequirement>,
        fragmentManager: FragmentManager
    ) {
        // The dialog is shown on the parent manager. Its accept callback pops the manager passed
        // in and then activates with the same code.
        EventPolicyDialog
            .newInstance {
                fragmentManager.popBackStack()
                activateByCode(activationCode)
            }.also {
                val args = Bundle()
                // The requirements reach the dialog only through this Serializable argument under
                // the legal_requirements key.
                args.putSerializable("legal_requirements", legalRequirements)
                it.arguments = args
            }
            .show(parentFragmentManager, "event_policy_dialog")
    }

    private fun activateByCode(activationCode: String) {
        val action = SyncFragment.syncFragmentDirections(
            activationCode,
            SyncParams.openedFromEventList(true),
            null
        )

        NavHostFragment
            .findNavController(this@ActivationWithScanFragment)
            .navigate(action)
    }

    override fun onInvitationEmailScanned(token: String, email: String) {
        // The coroutine is tied to the view lifecycle, so the work is cancelled if the view is
        // destroyed first. Navigation runs only after saveAccount returns.
        viewLifecycleOwner.lifecycleScope.launch {
            val account = DBAccount(
                name = email,
                type = DBAccount.Type.Email,
                token = token
            )

            ServiceLocator.eventRepository().saveAccount(account)

            val action = EventListFragment.eventListDirection()

            // Popping up to nav_graph inclusively clears the back stack, so Back does not return
            // to the scan screen.
            val startEventListOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()

            findNavController().navigate(action, startEventListOptions)
        }
    }
}
