package o

/**
 * Properties of a legal-requirement event: the screen that asked for the requirements.
 */
class LegalRequirementProperty : EventProperty() {
    var isFromClass: String = ""
}
