package com.prirero.android.legalrequirements

import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.prirero.android.AppTestRunner
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.tevapharm.tevameetings.R
import core.ApiEndpoints
import o.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * J14: the requirements of a brand and short code come from the backend stand-in; the policy dialog
 * stores the accepted ids only once every requirement is checked.
 */
@RunWith(AppTestRunner::class)
class LegalRequirementsTest {
    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = BackendStub.start()
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(ApiEndpoints.DS_OVERRIDE_PREF, backend.baseUrl()).commit()
    }

    @After
    fun stopBackend() = backend.shutdown()

    @Test
    fun requirementsAreLoadedAndAcceptedIdsStoredWhenAllAreChecked() {
        var loaded: ArrayList<LegalRequirement>? = null
        ServiceLocator.legalDocumentRepository().getLegalRequirementsForBrandAndShortCode("prirero", "ANN",
            object : LegalRequirementsManager.LoadLegalRequirementsCallback {
                override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) { loaded = legalRequirements }
                override fun onDownloadFailed(error: Throwable) = throw AssertionError(error)
                override fun onDownloadMissing() = throw AssertionError("missing")
            }, "LegalRequirementsTest")
        for (i in 0 until 50) { if (loaded != null) break; Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertEquals(listOf("terms-1", "privacy-1"), loaded!!.map { it.id })

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var accepted = false
        val dialog = EventPolicyDialog.newInstance { accepted = true }
        dialog.arguments = android.os.Bundle().apply { putSerializable(EventPolicyDialog.LEGAL_REQUIREMENTS_ARG, loaded) }
        dialog.show(activity.supportFragmentManager, "policy")
        ShadowLooper.idleMainLooper()
        val root = dialog.requireView()
        val boxes = mutableListOf<CheckBox>()
        root.findViewById<android.view.ViewGroup>(R.id.spp_main_layout).let { layout ->
            for (i in 0 until layout.childCount) (layout.getChildAt(i) as? android.view.ViewGroup)?.findViewById<CheckBox>(R.id.spp_checkbox)?.let { boxes += it }
        }
        boxes.first().performClick()
        root.findViewById<android.view.View>(R.id.ok_button).performClick()
        assertTrue(!accepted)
        boxes.last().performClick()
        root.findViewById<android.view.View>(R.id.ok_button).performClick()
        assertTrue(accepted)
        assertEquals(setOf("terms-1", "privacy-1"), ServiceLocator.legalDocumentRepository().getEventLegalRequirementsAcceptedIds())
    }
}
