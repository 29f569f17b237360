package common

/**
 * Declares no members beyond those inherited from Descriptor.
 */
internal abstract class AbstractDescriptor : Descriptor()
