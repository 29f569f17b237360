package o

/**
 * Shows the people found for a search term (person documents of the participants search).
 */
interface ParticipantSearchController {
    fun showSearchResults(searchTerm: String?, participants: List<Map<String, Any?>>)
}
