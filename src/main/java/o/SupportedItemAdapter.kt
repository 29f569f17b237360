package o

/**
 * An adapter whose view holders are snap targets of CenterSnapHelper.
 */
interface SupportedItemAdapter {
    interface SupportedViewHolder
}
