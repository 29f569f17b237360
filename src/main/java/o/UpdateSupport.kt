/*
 * Has no members of its own and only extends BaseMarker.
 */
package o

interface UpdateSupport : BaseMarker
