/*
 * Checkbox listener for policy links opened from the event list; it ignores every click.
 */
package com.prirero.android.eventlist

import com.prirero.android.legalrequirements.PrireRoPolicyCreator

class EventListPolicyListener : PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {
    override fun onPolicyCheckBoxClicked() {
        // DO NOTHING
    }
}
