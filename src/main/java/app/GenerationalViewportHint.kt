/*
 * Pairs a hint with a generation id and picks the hint's prepend or append count for a paging load
 * direction; REFRESH has no such count and throws.
 */
package app

data class GenerationalViewportHint(
    @JvmField val generationId: Int,
    @JvmField val hint: OnCreateAnimator
) {
    fun presentedItems(loadType: androidx.paging.LoadType): Int {
        return when (loadType) {
            androidx.paging.LoadType.REFRESH ->
                throw IllegalArgumentException("Cannot get presentedItems for loadType: REFRESH")
            androidx.paging.LoadType.PREPEND -> hint.prependCount
            androidx.paging.LoadType.APPEND -> hint.appendCount
        }
    }
}
