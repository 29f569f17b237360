/*
 * Maps each AccessorState.BlockState ordinal to a small case number, so a switch can branch on
 * these fixed numbers instead of on the ordinals.
 */
package common

import androidx.paging.AccessorState

/** Case numbers used when switching over [AccessorState.BlockState]. */
object BlockStateSwitchMap {
    @JvmField
    val `$SwitchMap$androidx$paging$AccessorState$BlockState` = IntArray(AccessorState.BlockState.values().size)

    init {
        // Any state not assigned below keeps case 0.
        `$SwitchMap$androidx$paging$AccessorState$BlockState`[AccessorState.BlockState.COMPLETED.ordinal] = 1
        `$SwitchMap$androidx$paging$AccessorState$BlockState`[AccessorState.BlockState.REQUIRES_REFRESH.ordinal] = 2
        `$SwitchMap$androidx$paging$AccessorState$BlockState`[AccessorState.BlockState.UNBLOCKED.ordinal] = 3
    }
}
