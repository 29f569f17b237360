package com.prirero.android.fragments.sync

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.prirero.android.databinding.FragmentSyncBinding
import com.prirero.android.dialogs.ErrorDialog
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.sync.data.ErrorSync
import com.prirero.android.fragments.sync.data.LoadingCompleteSync
import com.prirero.android.fragments.sync.data.SyncEvent
import com.prirero.android.fragments.sync.data.SyncEventType
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.models.navdoc.NavDoc
import com.tevapharm.tevameetings.R
import o.ActivationViewModel
import o.EventLockManager
import o.NavHomeHelper
import o.ServiceLocator

/**
 * The sync screen: it activates the code of its arguments and loads the event (the sync view model
 * does the work), shows the progress, and opens the event's home when it is loaded. A failure is
 * shown in an error dialog, and the screen gives way to the event list or the landing page.
 */
class SyncFragment : Fragment(R.layout.fragment_sync) {

    private val viewModel: ActivationViewModel by viewModels { ActivationViewModel.Factory(arguments) }

    private var _binding: FragmentSyncBinding? = null
    private val binding: FragmentSyncBinding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentSyncBinding.bind(view)
        binding.textLoading.text = ServiceLocator.translator().translate("instantiation.loading")
        viewModel.syncEvents.observe(viewLifecycleOwner) { syncEvent: SyncEvent? ->
            syncEvent?.getContentIfNotHandled()?.let { onSyncEvent(it) }
        }
    }

    private fun onSyncEvent(syncEvent: SyncEvent) {
        when (syncEvent.type) {
            SyncEventType.START_ACTIVATION, SyncEventType.EVENT_LOADING -> {
                binding.progressLoading.visibility = View.VISIBLE
            }
            SyncEventType.EVENT_LOADING_COMPLETE -> openHome((syncEvent as LoadingCompleteSync).navDocHome)
            SyncEventType.ERROR -> showError(syncEvent as ErrorSync)
            else -> Unit
        }
    }

    /**
     * Home becomes the start of the graph, and nothing before it stays on the back stack.
     */
    private fun openHome(navDocHome: NavDoc) {
        val navController = findNavController()
        NavHomeHelper.addHomeDestination(navController.navigatorProvider, navController.graph, navDocHome)
        navController.navigate(R.id.to_fragment_home, null, NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build())
        EventLockManager.checkAndShowLock(requireActivity().supportFragmentManager)
    }

    private fun showError(error: ErrorSync) {
        binding.progressLoading.visibility = View.GONE
        binding.textLoading.text = ServiceLocator.translator().translate(error.message)
        // Shown by the activity, so it stays up over the screen the sync gives way to.
        ErrorDialog.show(requireActivity().supportFragmentManager, error.errorCode, error.message, null)
        leave()
    }

    /**
     * Back to where the sync was started from: the event list when there are events to list,
     * otherwise the landing page.
     */
    private fun leave() {
        val navController = findNavController()
        val popAll = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        if (SyncParams.isOpenedFromTheEventList()) {
            val directions = EventListFragment.eventListDirection(false)
            navController.navigate(directions.actionId, directions.arguments, popAll)
        } else {
            navController.navigate(R.id.to_fragment_landing, null, popAll)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val ACTIVATION_CODE_ARG = "activation_code_arg"
        const val PAX_FIELD_LABEL_ARG = "pax_field_label_arg"
        const val PAX_FIELD_VALUE_ARG = "pax_field_value_arg"
        const val OPEN_FROM_LOGIN_SCREEN_ARG = "open_from_login_screen"

        /**
         * To the sync of a code. The params (kept in [SyncParams] too) tell whether it is an
         * invitation and whether the event list started it; an event login adds its participant
         * field and value.
         */
        @JvmStatic
        fun syncFragmentDirections(
            activationCode: String,
            params: SyncParams?,
            activationPlus: NodeInfo.ActivationPlus?
        ): NavDirections {
            val fromEventList = params?.isOpenedFromTheEventList() ?: false
            val arguments = bundleOf(
                ACTIVATION_CODE_ARG to activationCode,
                PAX_FIELD_LABEL_ARG to activationPlus?.paxField,
                PAX_FIELD_VALUE_ARG to activationPlus?.email,
                OPEN_FROM_LOGIN_SCREEN_ARG to (params != null && !fromEventList),
                "fullscreen" to true,
                "with_toolbar" to false
            )
            return object : NavDirections {
                override val actionId: Int = R.id.to_fragment_sync
                override val arguments: Bundle = arguments
            }
        }
    }
}
