package com.prirero.android.legalrequirements

import com.prirero.android.legalrequirements.data.LegalRequirement

/**
 * Loads the legal requirements of a brand (or of a brand and an activation short code) and keeps
 * which of them the user accepted, for the app and for the current event.
 */
interface LegalRequirementsManager {

    fun getLegalRequirementsForBrand(brand: String, callback: LoadLegalRequirementsCallback, callerClassName: String)

    fun getLegalRequirementsForBrandAndShortCode(
        brand: String,
        shortCode: String,
        callback: LoadLegalRequirementsCallback,
        callerClassName: String
    )

    fun storeAppLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>)

    fun getAppLegalRequirementsAcceptedIds(): Set<String>

    fun storeEventLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>)

    fun getEventLegalRequirementsAcceptedIds(): Set<String>

    fun clearEventLegalRequirementsAcceptedIds()

    /**
     * Told, on the main thread, how a download of legal requirements ended.
     */
    interface LoadLegalRequirementsCallback {
        fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>)

        fun onDownloadFailed(error: Throwable)

        fun onDownloadMissing()
    }
}
