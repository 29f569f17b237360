/*
 * PagingState holds loaded pages, an optional anchor position, the paging config and a leading
 * placeholder count, and compares equal only when all four match. closestPageToPosition finds a
 * page by subtracting the placeholders and then each page's size in order.
 */
package o

import androidx.paging.PagingConfig
import androidx.paging.PagingSource

class PagingState<Key : Any, Value : Any>(
    @JvmField public val pages: List<PagingSource.LoadResult.Page<Key, Value>>,
    @JvmField public val anchorPosition: Int?,
    private val config: PagingConfig,
    private val leadingPlaceholderCount: Int
) {
    open override fun equals(other: Any?): Boolean {
        if (other is PagingState<*, *>) {
            if (this.pages != other.pages) return false
            if (this.anchorPosition != other.anchorPosition) return false
            if (this.config != other.config) return false
            if (this.leadingPlaceholderCount != other.leadingPlaceholderCount) return false
            return true
        }
        return false
    }

    open override fun hashCode(): Int {
        // A plain sum of the field hashes, where a null anchorPosition adds zero.
        return this.pages.hashCode() + (if (this.anchorPosition != null) this.anchorPosition.hashCode() else 0) + this.config.hashCode() + this.leadingPlaceholderCount
    }

    // Returns the loaded page that holds the given position, or null when every page is empty.
    public fun closestPageToPosition(anchorPosition: Int): PagingSource.LoadResult.Page<Key, Value>? {
        var index = anchorPosition
        val list = pages
        return if (list.all { it.data.isEmpty() }) null else run {
            // For example, page sizes 3, 4 and 2 with 2 placeholders and position 6 give index 4.
            // Page 0 ends at 2, so index becomes 1, which fits page 1.
            index -= leadingPlaceholderCount
            var i = 0
            // The loop stops before the last page, so positions past the loaded data fall to the
            // last page.
            while (i < pages.lastIndex) {
                val thisPage = pages[i]
                if (index <= thisPage.data.lastIndex) {
                    break
                } else {
                    index -= thisPage.data.size
                }
                i++
            }
            // A negative index means the position lies in the leading placeholders, so the first
            // page is returned.
            if (index < 0) pages.first() else pages[i]
        }
    }

    open override fun toString(): String {
        return "PagingState(pages=" + this.pages + ", anchorPosition=" + this.anchorPosition + ", config=" + this.config + ", leadingPlaceholderCount=" + this.leadingPlaceholderCount + ")"
    }
}
