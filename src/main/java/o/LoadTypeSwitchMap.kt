package o

import androidx.paging.LoadType

object LoadTypeSwitchMap {
    // Case number of each load type in switches over LoadType
    @JvmField
    val `$SwitchMap$androidx$paging$LoadType` = IntArray(LoadType.values().size)

    /**
     * Case numbers start at 1, so a 0 entry marks an ordinal with no case.
     */
    init {
        `$SwitchMap$androidx$paging$LoadType`[LoadType.REFRESH.ordinal] = 1
        `$SwitchMap$androidx$paging$LoadType`[LoadType.PREPEND.ordinal] = 2
        `$SwitchMap$androidx$paging$LoadType`[LoadType.APPEND.ordinal] = 3
    }
}
