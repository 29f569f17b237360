/*
 * Holds a single OwnerSource in a read-only property.
 */
package common

internal class OwnerSourceHolder(
    val source: OwnerSource
)
