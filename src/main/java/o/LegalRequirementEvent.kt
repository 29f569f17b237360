package o

/**
 * Sends legal_requirement_evt with a property naming the class that started it.
 */
class LegalRequirementEvent(isFromClass: String) : AnalyticsEvent("legal_requirement_evt") {
	init {
		setProperties(LegalRequirementProperty().apply {
			this.isFromClass = isFromClass
		})
	}
}
