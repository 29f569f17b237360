/*
 * Checks how ActivateScanFragment's onScanned reads raw scanned strings: the Scanner subclass
 * records each callback as a text line, the test feeds four strings, and the recorded list is
 * compared in call order.
 */
package com.prirero.android.activation

import com.prirero.android.fragments.ActivateScanFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.prirero.android.AppTestRunner

/**
 * Activation by scan: what a scanned code is read as.
 */
@RunWith(AppTestRunner::class)
class ScanActivationTest {

    /**
     * Overriding both callbacks turns the fragment into a recorder, so onScanned is called here
     * without attaching it to any activity.
     */
    class Scanner : ActivateScanFragment() {
        val scanned = mutableListOf<String>()
        /**
         * The prefix tells which callback fired.
         */
        override fun onActivationCodeScanned(code: String) { scanned += "code $code" }
        override fun onInvitationEmailScanned(token: String, email: String) { scanned += "invitation $token $email" }
    }

    @Test
    fun anActivationLinkAnInvitationLinkAndACodeUrlAreTold() {
        val scanner = Scanner()
        scanner.onScanned("prirero://act?ANNA-E1-2030")
        scanner.onScanned("prirero://invite?invitationToken=t1&email=anna@events.example")
        scanner.onScanned("https://events.example/join?code=BEN-E1-2030")
        scanner.onScanned("CARLA-E1-2030")
        // Four inputs giving these four entries in order shows each string led to exactly one
        // callback.
        assertEquals(listOf("code ANNA-E1-2030", "invitation t1 anna@events.example", "code BEN-E1-2030", "code CARLA-E1-2030"), scanner.scanned)
    }
}
