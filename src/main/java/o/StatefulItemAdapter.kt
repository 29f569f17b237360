package o

/**
 * An adapter whose view holders carry a state; CenterSnapHelper snaps only to shown ones.
 */
interface StatefulItemAdapter {
    interface StatefulViewHolder {
        val state: ItemState?
    }

    interface ItemState {
        val hidden: Boolean
    }
}
