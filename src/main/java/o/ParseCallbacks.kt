package o

/**
 * Callbacks for value parsing
 */
interface ParseCallbacks {

	/**
	 * Reader return values for the outcomes of parsing
	 */
	interface Callback {
		/**
		 * Return the value that was parsed
		 */
		fun onValueReady(result: Int)
		/**
		 * Return an error message
		 */
		fun onValueError(errorMessage: String)
	}
}
