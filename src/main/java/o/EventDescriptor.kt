package o

/**
 * Describes an analytics event by its name and its property object.
 */
interface EventDescriptor {
	fun eventName(): String

	fun eventProperty(): EventProperty
}
