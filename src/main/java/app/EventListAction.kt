/*
 * Pairs an event list action type with an optional untyped argument.
 */
package app

import com.prirero.android.eventlist.data.EventListActionType

data class EventListAction(@JvmField val type: EventListActionType, @JvmField val arg: Any?)
