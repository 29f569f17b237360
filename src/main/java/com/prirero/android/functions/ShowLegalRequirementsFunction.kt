/*
 * Opens a legal document link: execute reads the url parameter, wraps it in a LegalRequirement
 * with an empty label, and hands it to a PrireRoPolicyCreator built for the fragment's activity.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement

/**
 * Legal requirement document function
 *
 */
class ShowLegalRequirementsFunction : PrireRoFunction() {

    companion object {
        const val urlParameter = "url"
    }

    override fun execute(mFrg: Fragment) {
        val link: String = parameters[urlParameter].toString()
        val activity = mFrg.activity
        // Throws if the fragment has no activity or its activity is not a PrireRoActivity.
        openPolicyLink(activity as PrireRoActivity, link)
    }

    fun openPolicyLink(prireRoActivity: PrireRoActivity, legalDocumentUrl: String) {
        val requirement = createLegalRequirement(legalDocumentUrl)
        getPrireRoPolicyCreator(prireRoActivity)
            .openPolicyLink(requirement)
    }

    /**
     * Builds a requirement from the link alone; its label is set to an empty string.
     */
    fun createLegalRequirement(legalDocumentUrl: String): LegalRequirement {
        val legalRequirement = LegalRequirement()
        legalRequirement.linkLabel = ""
        legalRequirement.link = legalDocumentUrl
        return legalRequirement
    }

    fun getPrireRoPolicyCreator(prireRoActivity: PrireRoActivity): PrireRoPolicyCreator {
        // The listener overrides no member, so the interface's default behavior applies to every
        // callback.
        val prireRoPolicyCheckBoxListener = object : PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {}
        return PrireRoPolicyCreator(
            prireRoActivity,
            prireRoPolicyCheckBoxListener
        )
    }
}
