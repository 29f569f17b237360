/*
 * Navigation action that opens the event list, carrying the argument bundle from
 * EventListFragment.bundleFor with the back-icon flag.
 */
package com.prirero.android.eventlist

import android.os.Bundle
import androidx.navigation.NavDirections
import com.tevapharm.tevameetings.R

class EventListDirections internal constructor(showBackIcon: Boolean) : NavDirections {

    override val arguments: Bundle = EventListFragment.bundleFor(showBackIcon)

    override val actionId: Int = R.id.to_fragment_event_list
}
