/*
 * getInstance creates the store on first use and then always returns that same instance.
 * comments() hands out the live map rather than a copy, so every caller reads and changes the same
 * suggestion entries.
 */
package o

import com.prirero.android.models.block.common.HintEditTextBlockCreator

/**
 * Lazily created shared holder of suggestion data keyed by string.
 */
class SuggestionDataStore private constructor() {
	private var suggestions : MutableMap<String, HintEditTextBlockCreator.SuggestionData> = HashMap()

	fun comments() : MutableMap<String, HintEditTextBlockCreator.SuggestionData> {
		return suggestions
	}
	companion object {
		private var sharedInstance: SuggestionDataStore?=null;
		fun getInstance(): SuggestionDataStore {
			if(sharedInstance == null)
			sharedInstance = SuggestionDataStore()
			return sharedInstance!!
		}
	}
}
