/*
 * Replays a diff result onto a ListUpdateCallback for lists that keep placeholder counts before
 * and after their loaded items. dispatchUpdates wraps the target in BatchingCallback and lets the
 * diff dispatcher drive it. It then reads the wrapper's final oldPos, currentPos and
 * oldPlaceholders to send the leading and trailing placeholder inserts, removals and
 * PLACEHOLDER_POSITION_CHANGE updates. BatchingCallback adds oldPos to every position it forwards,
 * and at either edge it turns inserts and removals into placeholder changes first. The nested
 * CollectorListener drains an ItemSource into an ItemCollector under the collector's lock.
 */
package app

import androidx.paging.DiffingChangePayload

object DiffDispatcher
{
    // Forwards updates shifted by the leading placeholders, turning edge inserts and removals into placeholder changes where it can.
    class BatchingCallback<T>
    constructor(val oldList: ListSnapshot<T>, val newList: ListSnapshot<T>, val callback: ListUpdateCallback) : ListUpdateCallback
    {
        // Starts at 1. onRemoved sets it to 2 after turning tail items into placeholders, and
        // onInserted sets it to 3 after filling tail placeholders. Each state blocks the opposite
        // tail rewrite, so one pass never converts the tail both ways.
        private var forwardState = 1
        // Uses the same 1/2/3 scheme as forwardState, applied to edits at the front of the list.
        private var backwardState = 1
        // Offset added to every forwarded position. It starts at oldList.size(), shrinks as front
        // inserts use it up and grows as front removals leave placeholders.
        var oldPos: Int
        // Trailing placeholders still counted. Tail inserts lower it as they fill placeholders,
        // and tail removals raise it.
        var oldPlaceholders: Int
        // Running item count while the diff replays, moved by every insert and removal. Inserts at
        // or past it, and removals that reach it, are treated as tail edits.
        var currentPos: Int

        init
        {
            this.oldPos = this.oldList.size()
            this.oldPlaceholders = this.oldList.placeholders()
            this.currentPos = this.oldList.itemCount()
        }

        override fun onInserted(position: Int, count: Int)
        {
            var processed = false
            if (position >= this.currentPos && this.forwardState != 2)
            {
                // Example: with oldPos 2, currentPos 5 and oldPlaceholders 3, an insert of 4 at 5
                // gives onChanged(7, 3), then onInserted(10, 1), and currentPos becomes 9.
                val toPlaceholders = Math.min(count, this.oldPlaceholders)
                if (toPlaceholders > 0)
                {
                    this.forwardState = 3
                    this.callback.onChanged(this.oldPos + position, toPlaceholders, DiffingChangePayload.PLACEHOLDER_TO_ITEM)
                    this.oldPlaceholders -= toPlaceholders
                }

                val toItems = count - toPlaceholders
                if (toItems > 0)
                {
                    this.callback.onInserted(position + toPlaceholders + this.oldPos, toItems)
                }
                processed = true
            }

            if (!processed)
            {
                if (position <= 0 && this.backwardState != 2)
                {
                    // Front inserts fill the placeholders just before the items. For example,
                    // oldPos 2 and an insert of 3 at 0 give onChanged(0, 2), set oldPos to 0, then
                    // call onInserted(0, 1).
                    val toPlaceholders = Math.min(count, this.oldPos)
                    if (toPlaceholders > 0)
                    {
                        this.backwardState = 3
                        this.callback.onChanged(this.oldPos - toPlaceholders, toPlaceholders, DiffingChangePayload.PLACEHOLDER_TO_ITEM)
                        this.oldPos -= toPlaceholders
                    }

                    val toItems = count - toPlaceholders
                    if (toItems > 0)
                    {
                        this.callback.onInserted(this.oldPos, toItems)
                    }
                    processed = true
                }
                if (!processed)
                {
                    this.callback.onInserted(this.oldPos + position, count)
                }
            }
            // Updated on every branch so that later tail checks compare against the current item
            // count.
            this.currentPos += count
        }

        override fun onRemoved(position: Int, count: Int)
        {
            var processed = false
            if (position + count >= this.currentPos && this.forwardState != 3)
            {
                // Only as many items become placeholders as the new list has placeholders beyond
                // those already counted, clamped to 0..count. Example: 4 new placeholders,
                // oldPlaceholders 1 and count 5 give 3 changes and 2 removals.
                val toPlaceholders = Math.max(0, Math.min(this.newList.placeholders() - this.oldPlaceholders, count))
                val toItems = count - toPlaceholders

                if (toPlaceholders > 0)
                {
                    this.forwardState = 2
                    this.callback.onChanged(this.oldPos + position, toPlaceholders, DiffingChangePayload.ITEM_TO_PLACEHOLDER)
                    this.oldPlaceholders += toPlaceholders
                }

                if (toItems > 0)
                {
                    this.callback.onRemoved(position + toPlaceholders + this.oldPos, toItems)
                }
                processed = true
            }

            if (!processed)
            {
                if (position <= 0 && this.backwardState != 3)
                {
                    val toPlaceholders = Math.max(0, Math.min(this.newList.size() - this.oldPos, count))
                    val toItems = count - toPlaceholders

                    // Removals go first so that the surviving items turn into placeholders right
                    // after the existing leading placeholders at oldPos.
                    if (toItems > 0)
                    {
                        this.callback.onRemoved(this.oldPos, toItems)
                    }

                    if (toPlaceholders > 0)
                    {
                        this.backwardState = 2
                        this.callback.onChanged(this.oldPos, toPlaceholders, DiffingChangePayload.ITEM_TO_PLACEHOLDER)
                        this.oldPos += toPlaceholders
                    }

                    processed = true
                }
                if (!processed)
                {
                    this.callback.onRemoved(position + this.oldPos, count)
                }

            }
            this.currentPos -= count
        }

        override fun onMoved(fromPosition: Int, toPosition: Int)
        {
            // Moves and plain changes leave the placeholders alone, so they only need the offset.
            this.callback.onMoved(fromPosition + this.oldPos, toPosition + this.oldPos)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?)
        {
            this.callback.onChanged(position + this.oldPos, count, payload)
        }

        class CollectorListener private constructor() : ItemSource.Listener
        {
            lateinit var collector: ItemCollector

            constructor(collector: ItemCollector) : this()
            {
                this.collector = collector
            }

            override fun onItemsAvailable(source: ItemSource)
            {
                val collector = this.collector
                // The drain holds collector.lock throughout and does nothing once the collector is
                // closed.
                synchronized(collector.lock) {
                    if (!collector.closed)
                    {
                        var count = 0
                        var item: QueuedItem?
                        do
                        {
                            // An IllegalStateException from the source ends this batch
                            item = try { source.acquireNext() } catch (e: IllegalStateException) { null }
                            if (item == null)
                            {
                                // In a do-while, continue jumps to the condition, and a null item
                                // ends the loop there.
                                continue
                            }
                            count++
                            collector.pending.put(item.info().key(), item)
                            collector.process()
                        } while (item != null && count < source.maxItems())
                    }
                }
            }
        }
    }

    @JvmStatic
    fun <T> dispatchUpdates(oldList: ListSnapshot<T>, newList: ListSnapshot<T>, callback: ListUpdateCallback, diffResult: DiffResult)
    {
        val newCallback = BatchingCallback(oldList, newList, callback)

        // After this call the wrapper's oldPos, currentPos and oldPlaceholders show where both
        // edges ended up, and the steps below rely on them.
        diffResult.dispatcher.dispatchUpdatesTo(newCallback)

        // Reconcile the leading placeholders
        val commonItems = Math.min(newCallback.oldList.size(), newCallback.oldPos)
        // Positive when the new list has more leading placeholders than remain at the front, and
        // negative when it has fewer.
        val newItems = newCallback.newList.size() - newCallback.oldPos

        var placeholderChanges = false

        if (newItems > 0)
        {
            if (commonItems > 0)
            {
                // The change is sent before the insert so that positions 0..commonItems still
                // refer to the placeholders being kept.
                callback.onChanged(0, commonItems, DiffingChangePayload.PLACEHOLDER_POSITION_CHANGE)
            }

            callback.onInserted(0, newItems)
        }
        else if (newItems < 0)
        {
            callback.onRemoved(0, -newItems)

            // Example: commonItems 5 and newItems -3 remove positions 0..2 and then mark the
            // remaining 2 as moved.
            val leftOver = commonItems + newItems

            if (leftOver > 0)
            {
                callback.onChanged(0, leftOver, DiffingChangePayload.PLACEHOLDER_POSITION_CHANGE)
            }
        }

        // The front now matches the new list, so trailingIndex below is measured with the new
        // leading count.
        newCallback.oldPos = newCallback.newList.size()

        // Reconcile the trailing placeholders
        var commonPlaceholders = Math.min(newCallback.oldList.placeholders(), newCallback.oldPlaceholders)
        val newPlaceholders = newCallback.newList.placeholders() - newCallback.oldPlaceholders
        // End of the list in forwarded coordinates: the leading count, then the items, then the
        // trailing placeholders still counted.
        val trailingIndex = newCallback.oldPos + newCallback.currentPos + newCallback.oldPlaceholders
        val commonStart = trailingIndex - commonPlaceholders

        // Kept trailing placeholders get a position change only when their start differs from
        // where they began in the old list.
        if (commonStart != newCallback.oldList.totalSize() - commonPlaceholders)
        {
            placeholderChanges = true
        }

        if (newPlaceholders > 0)
        {
            callback.onInserted(trailingIndex, newPlaceholders)
        }
        else if (newPlaceholders < 0)
        {
            // Removes from the end, just before trailingIndex, and the removed placeholders no
            // longer count as kept.
            callback.onRemoved(trailingIndex + newPlaceholders, -newPlaceholders)
            commonPlaceholders += newPlaceholders
        }

        if (commonPlaceholders > 0 && placeholderChanges)
        {
            callback.onChanged(commonStart, commonPlaceholders, DiffingChangePayload.PLACEHOLDER_POSITION_CHANGE)
        }

        // Leaves the wrapper's trailing count matching the new list.
        newCallback.oldPlaceholders = newCallback.newList.placeholders()
    }
}
