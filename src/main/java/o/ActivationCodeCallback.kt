/*
 * Carries an activation code through a legal requirements download. Found requirements go with the
 * code to the event policy dialog, a failure is logged and shown as a back-end error, and no
 * requirements lets the presenter activate the code at once.
 */
package o

import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement

class ActivationCodeCallback (
        private val activationPresenter: ActivationPagePresenter,
        private val activationCode: String
) : LegalRequirementsManager.LoadLegalRequirementsCallback {

    override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
        activationPresenter.view.showEventPolicyDialog(activationCode, legalRequirements)
    }

    override fun onDownloadFailed(error: Throwable) {
        common.Logger.error(error.toString())
        activationPresenter.view.showBackEndErrorDialog(1721, null)
    }

    override fun onDownloadMissing() {
        activationPresenter.activateWithCode(activationCode)
    }
}
