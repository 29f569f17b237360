package app

import o.MediaSessionCompat
import o.`access$200`
import o.asText

class LegalRequirementsCheckTask(
    private val results: `access$200`<Boolean>,
    private val getLegalRequirements: LegalRequirementsChecker
) {

    suspend fun execute() {
        val response = MediaSessionCompat.Token.IconCompatParcelizer(asText.RemoteActionCompatParcelizer()) {
            LegalRequirementsChecker.check()
        }
        // The wrapped check's response is handed to results after the call returns.
        results.read(response)
    }
}
