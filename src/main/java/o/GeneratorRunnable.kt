package o

/**
 * A runnable to check the generator's state before setting it.
 *
 * @param generator UTF8JsonGenerator: the generator to check and set.
 */
class GeneratorRunnable(private val generator: UTF8JsonGenerator): Runnable {
	override fun run() {
		generator.apply {
			// The mode is set only when it is not already 3.
			if (generator.IconCompatParcelizer.currentMode != 3)
				generator.IconCompatParcelizer.setMode(3)
		}
	}
}
