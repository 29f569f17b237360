package app

/**
 * An owner (a timeline fragment) of registrations in a RegistrationStore.
 */
interface RegistrationOwner
