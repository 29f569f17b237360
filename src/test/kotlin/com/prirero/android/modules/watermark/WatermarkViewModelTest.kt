/*
 * Checks WatermarkViewModel.watermarkState for three pairs of the session's test-event flag and
 * the user's email. The helper state builds a new view model around its own PrireRoEvent for each
 * case, so nothing carries over between the assertions.
 */
package com.prirero.android.modules.watermark

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.User
import com.prirero.android.modules.watermark.WatermarkViewModel.WatermarkState
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The watermark shows on a test event, except for users of the company's domain.
 */
class WatermarkViewModelTest {
    /**
     * Wraps both inputs in one PrireRoEvent: the flag goes into its Session and the email into its
     * User.
     */
    private fun state(testEvent: Boolean, email: String) =
        WatermarkViewModel(PrireRoEvent(sessionData = Session(isTestEvent = testEvent), user = User(email = email))).watermarkState()

    @Test
    fun shownOnlyOnTestEventsForUsersOutsideTheCompany() {
        assertEquals(WatermarkState.VISIBLE, state(true, "anna@guest.example"))
        // This is the same test event as the line above, and only the email's domain differs,
        // which turns the result to GONE.
        assertEquals(WatermarkState.GONE, state(true, "anna@company.example"))
        // If the event is not a test event, the result is GONE even for an outside email.
        assertEquals(WatermarkState.GONE, state(false, "anna@guest.example"))
    }
}
