package app

/**
 * Tells whether the legal requirements in question are met; run off the main thread by
 * [LegalRequirementsCheckTask].
 */
fun interface LegalRequirementsChecker {
    suspend fun check(): Boolean
}
