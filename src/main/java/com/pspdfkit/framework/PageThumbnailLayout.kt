package com.pspdfkit.framework

import com.pspdfkit.utils.Size
import kotlin.jvm.JvmStatic
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import o.construct

/**
 * Works out which page thumbnails fit within viewportSize and the offset of each along the bar.
 */
internal class PageThumbnailLayout(private val document: construct) {
    private var pageSpacing = 0
    private var verticalLayout = false
    private var rightToLeft = false
    private var coverPage = false
    private var viewportSize = 0
    /**
     * Thumbnail sizes cached by page index; configure empties it so a new theme configuration
     * takes effect.
     */
    private val pageSizes = mutableMapOf<Int, Size>()
    private lateinit var thumbnailBarThemeConfiguration: ThumbnailBarThemeConfiguration
    val items = mutableListOf<ThumbnailPosition>()

    val pageIndexes: List<Int>
        get() = items.map { it.pageIndex }

    /**
     * Must run before setViewportSize or getPageSize, because thumbnailBarThemeConfiguration is
     * lateinit and reading it earlier throws.
     */
    fun configure(pageSpacing: Int,
                  verticalLayout: Boolean,
                  rightToLeft: Boolean,
                  coverPage: Boolean,
                  thumbnailBarThemeConfiguration: ThumbnailBarThemeConfiguration) {
        this.pageSpacing = pageSpacing
        this.verticalLayout = verticalLayout
        this.rightToLeft = rightToLeft
        this.coverPage = coverPage
        this.thumbnailBarThemeConfiguration = thumbnailBarThemeConfiguration
        pageSizes.clear()
    }

    /**
     * Recomputes items at once. verticalLayout selects the paired sampling, otherwise pages are
     * sampled one by one.
     */
    fun setViewportSize(viewportSize: Int) {
        this.viewportSize = viewportSize
        if (verticalLayout) {
            layoutWithCover()
        } else {
            layoutPlain()
        }
    }

    // Starts at half of the maximum item count and keeps the largest sample whose width
    // fits into the viewport.
    private fun layoutWithCover() {
        val maxCount = min(MAX_VISIBLE_ITEMS, document.pageCount)
        val minCount = max(MIN_VISIBLE_ITEMS, maxCount / 2)

        val layout: MutableList<ThumbnailPosition> = mutableListOf()
        var result: MutableList<ThumbnailPosition> = mutableListOf()

        var count = minCount
        // The count drops until a sample fits, then rises until one no longer fits or maxCount is
        // passed. If not even one item fits, count reaches 0 and items ends up empty.
        do {
            var offset = 0
            layout.clear()

            var samples: List<Int> = PageSampler.samplePagePairs(document.pageCount, count, coverPage)
            if (rightToLeft) {
                samples = samples.asReversed()
            }

            // Spacing follows only every second page, so the two pages of a pair touch. With
            // coverPage it follows page 0 and then each pair: widths 50, spacing 8, samples 0, 1,
            // 2 give 58, 108, 166, minus the trailing 8 gives 158.
            var odd = coverPage
            for (page in samples) {
                val size = getPageSize(page)
                layout.add(ThumbnailPosition(page, offset, size))
                offset += size.width.toInt()
                if (odd) {
                    offset += pageSpacing
                }
                odd = !odd
            }

            // Remove trailing spacing.
            if (!odd) {
                offset -= pageSpacing
            }

            if (offset > viewportSize) {
                // if a previous iteration already fit, we stop here and use that result.
                if (result.isNotEmpty()) {
                    break
                }
                // if the current sample doesn't fit then we need to reduce the count and retry
                count --
            } else {
                // If it fits then we can assign the result for now and continue
                // trying to see if we can do more.
                result.clear()
                result.addAll(layout)
                count++
            }
        } while (count > 0 && maxCount >= count)  // we also stop if we are over the max count.

        items.clear()
        items.addAll(result)
    }

    private fun layoutPlain() {
        val maxCount = min(MAX_VISIBLE_ITEMS, document.pageCount)
        val minCount = max(MIN_VISIBLE_ITEMS, maxCount / 2)

        val itemList = mutableListOf<ThumbnailPosition>()
        var lastValidItemList = mutableListOf<ThumbnailPosition>()
        var itemCount = minCount

        do {
            var offset = 0
            itemList.clear()
            var samples: List<Int> = PageSampler.sampleEvenly(document.pageCount, itemCount)
            if (rightToLeft) {
                samples = samples.asReversed()
            }
            for (page in samples) {
                val size = getPageSize(page)
                itemList.add(ThumbnailPosition(page, offset, size))
                offset += size.width.toInt() + pageSpacing
            }
            // Drops the spacing added after the last item, e.g. three 50-wide items with spacing 8
            // give 174 - 8 = 166.
            offset -= pageSpacing
            if (offset > viewportSize) {
                if (lastValidItemList.isNotEmpty()) {
                    break
                }
                itemCount--
            } else {
                lastValidItemList.clear()
                lastValidItemList.addAll(itemList)
                itemCount++
            }
        } while (itemCount > 0 && maxCount >= itemCount)

        items.clear()
        items.addAll(lastValidItemList)
    }

    fun getPageSize(pageIndex: Int): Size {
        if (!pageSizes.containsKey(pageIndex)) {
            if (thumbnailBarThemeConfiguration.usePageAspectRatio) {
                // The thumbnail keeps the page's aspect ratio at the configured height.
                val pageSize: Size = document.getPageSize(pageIndex)
                // A 600x800 page at thumbnailHeight 100 gives 75x100. The layouts truncate this
                // width with toInt.
                val aspectRatio = pageSize.width / pageSize.height
                pageSizes[pageIndex] = Size(aspectRatio * thumbnailBarThemeConfiguration.thumbnailHeight,
                        thumbnailBarThemeConfiguration.thumbnailHeight.toFloat())
            } else {
                // The thumbnail image always has the same size.
                pageSizes[pageIndex] = Size(thumbnailBarThemeConfiguration.thumbnailWidth.toFloat(),
                        thumbnailBarThemeConfiguration.thumbnailHeight.toFloat())
            }
        }
        return pageSizes.getValue(pageIndex)
    }

    companion object PageSampler {
        private const val MAX_VISIBLE_ITEMS = 25
        private const val MIN_VISIBLE_ITEMS = 1

        @JvmStatic
        fun sampleEvenly(pageCount: Int, samples: Int): List<Int> {
            if (samples == 0 || pageCount == 0) {
                return emptyList()
            }

            val result = ArrayList<Int>(samples)

            // If we have no more pages than samples we add all pages.
            if (pageCount <= samples) {
                for (i in 0 until pageCount) {
                    result.add(i)
                }
                return result
            }
            if (samples == 1) {
                result.add(0)
                return result
            }

            // we treat the first and last slot as anchors so we start and end a range with
            // a hard value.
            val end = (pageCount - 1) // actual max page index value
            val endIndex = samples - 1 // actual max slot
            val distancePerSample = end.toFloat() / endIndex
            for (i in 0 until endIndex) {
                // The clamp stops float error in ceil from giving an index past end.
                result.add(CommonUtils.clamp(ceil(i * distancePerSample).toInt(), 0, end))
            }
            // Stops end from being added twice.
            if (!result.contains(end)) {
                result.add(end)
            }
            return result
        }

        @JvmStatic
        fun samplePagePairs(pageCount: Int, samples: Int, coverPage: Boolean): List<Int> {
            if (samples == 0 || pageCount == 0) {
                return emptyList()
            }
            val pages = ArrayList<Int>(samples)
            // nextInsertIndex always equals pages.size.
            var nextInsertIndex = 0
            nextInsertIndex++
            pages.add(0)

            // If we don't have a single cover page then we want to include the second page.
            if (!coverPage && pageCount > 1) {
                nextInsertIndex++
                pages.add(1)
            }
            // Returns empty when samples cannot even hold the leading anchors, e.g. samples 1
            // without coverPage.
            if (samples < nextInsertIndex) {
                return emptyList()
            }

            // Whether the last two pages form a spread: with a cover page this is the case for an
            // odd page count, without one for an even page count.
            var anchorEnd = pageCount % 2 == (if (coverPage) 1 else 0)

            // The last page, or the last spread, is an anchor too and needs its own slots.
            val end = pageCount - (if (anchorEnd) 2 else 1)
            // Skipped when the end does not lie past the leading anchors. With coverPage and 7
            // pages, end is 5 and pages 5 and 6 are added. If too few slots are left, only the
            // leading anchors are returned.
            if (end > pages[pages.size - 1]) {
                if (samples >= nextInsertIndex + (if (anchorEnd) 2 else 1)) {
                    nextInsertIndex++
                    pages.add(end)
                    if (anchorEnd) { // include final side by side spread
                        nextInsertIndex++
                        pages.add(end + 1)
                    }
                } else {
                    return pages
                }
            }
            var remainingSlots = samples - nextInsertIndex

            // makes the algorithm work in case we have an odd number of remaining slots.
            if (remainingSlots % 2 == 1) {
                remainingSlots--
            }

            // If we only have anchors then we are done.
            if (remainingSlots == 0) {
                return pages
            }
            // With coverPage, 20 pages and 10 samples, the anchors are 0 and 19 and 8 slots are
            // left. The step is 40 / 10 = 4.0, which adds pairs 4-5, 8-9, 12-13 and 16-17.
            val distancePerSample = (pageCount * 2).toFloat() / (remainingSlots + nextInsertIndex)
            var lastSample = 0f
            // lastSample grows on every pass, so the loop ends at the latest when requestedPage
            // reaches pageCount, possibly with fewer pages than samples.
            do {
                lastSample += distancePerSample
                val requestedPage = ceil(lastSample.toDouble()).toInt()
                if (requestedPage >= pageCount) {
                    break // For far away spreads, like the last one we just stop.
                }
                // A pair overlapping an anchor or an earlier pair is skipped, not shifted.
                if (!pages.contains(requestedPage) && !pages.contains(requestedPage + 1)) {
                    nextInsertIndex++
                    pages.add(requestedPage)
                    nextInsertIndex++
                    pages.add(requestedPage + 1)
                }
            } while (nextInsertIndex < samples)

            // The end anchor was added before the middle pairs, so sorting restores page order.
            pages.sort()
            return pages
        }
    }
}
