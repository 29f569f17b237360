package app

/**
 * A registration kept by a RegistrationStore; secondary ones are kept apart from the others.
 */
interface Registration<T> {
    val isSecondary: Boolean
}
