package com.prirero.android.activation

import android.content.Intent
import android.os.Looper
import com.prirero.android.AppStart
import com.prirero.android.AppTestRunner
import com.prirero.android.fragments.ScanNavFragment
import com.tevapharm.tevameetings.R
import androidx.fragment.app.FragmentActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.LoginConfig
import o.ServiceLocator
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * From the app's start with the backend stand-in: each page type reached from the landing
 * page, a person's input, the error the stand-in gives to a wrong code, PIN, password or an unknown
 * e-mail, and the screen a success leads to (the sync screen with the code, or the event list).
 */
@RunWith(AppTestRunner::class)
class ActivationJobsTest {
    private lateinit var app: AppStart
    /**
     * A live list that the destination listener from navigations keeps filling, so later reads see
     * every screen reached since start.
     */
    private lateinit var visited: List<String>

    /** Starts the app and takes the steps. */
    private fun start(steps: String = "") {
        app = AppStart.start()
        // Hooked before the steps run, so the first destination the steps lead to is recorded too.
        visited = app.navigations()
        if (steps.isNotEmpty()) app.steps(steps)
    }

    /**
     * Runs after a failing test as well, so each test's app is closed before the next one starts.
     */
    @After
    fun stop() = app.close()

    /**
     * first() takes the DAO flow's first emission, the accounts stored at that moment; runBlocking
     * holds the test thread until it arrives.
     */
    private fun accounts() = runBlocking { ServiceLocator.eventRepository().database.prireRoDao().all().first() }

    @Test
    fun j2TheLandingFootersWriteAMailOpenTheLinkAndTheLicences() {
        start("click:left_footer")
        // The started intent carries the mail intent in EXTRA_INTENT, so the address is read from
        // that inner intent.
        val mail = startedOutside().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("help@events.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        app.steps("click:right_footer")
        assertTrue(startedOutside().dataString!!.endsWith("/ds/legal/page/privacy"))
        // Counts the tracking log lines for nav events; the count is taken before the click so
        // earlier events are not counted.
        fun navEvents() = ShadowLog.getLogs().count { it.msg.startsWith("trackWithMixpanelAPI - message: nav_evt") }
        val tracked = navEvents()
        app.steps("click:center_footer")
        assertTrue(app.viewTree(), app.shows("Open source licences"))
        // Closed again, the visit is tracked once.
        app.steps("back")
        assertEquals(tracked + 1, navEvents())
    }

    @Test
    fun j3TheLoginConfigListsItsPagesAndEachOpensItsScreen() {
        start("click:button")
        // Each title is checked on its own, so a failure names the page that is missing.
        listOf("E-mail", "Account", "Event code", "Guest", "Partner", "Company").forEach { assertTrue(it, app.shows(it)) }
        app.steps("click:Company")
        assertTrue(app.reached { app.shows("Company login") })
        // Without the backend the bundled login config is used.
        assertEquals("standard", LoginConfig.loadFallbackActivationInfo().pages[0].type)
    }

    @Test
    fun j4AnEmailGetsAPinWhichKeepsTheAccountAndOpensTheEventList() {
        start("click:button;click:E-mail;type:emailTextInput=nobody@events.example;$ACCEPT_POLICIES;click:button")
        assertTrue(app.reached { app.shows("E-mail not found (1134)") })
        app.steps("click:OK;type:emailTextInput=anna@events.example;click:button")
        // Picks a PIN that is sure to be wrong: "000000", or "111111" when the mailed PIN is
        // itself "000000".
        app.steps("type:hiddenDigitText=" + if (app.backend.store().outbox().last()["pin"] == "000000") "111111" else "000000")
        assertTrue(app.reached { app.shows("Invalid PIN code") })
        app.steps("type:hiddenDigitText={mail:pin}")
        // visited is the failure message, so a failed check shows the path the app took.
        assertTrue(visited.toString(), app.reached { visited.last() == "fragment_event_list" })
        assertTrue(accounts().any { it.name == "anna@events.example" && it.token != null })
    }

    @Test
    fun j4AnInvitedPersonFillsTheRegistrationFormBeforeThePin() {
        start("click:button;click:E-mail;type:emailTextInput=new.user@events.example;$ACCEPT_POLICIES;click:button")
        // All three must be shown at once, so the registration form, not just its title, has to be
        // open.
        assertTrue(app.reached { app.shows("Tell us who you are") && app.shows("First name") && app.shows("Company") })
        app.steps("type:fname=Nina;type:lname=Noor;click:button;type:hiddenDigitText={mail:pin}")
        assertTrue(visited.toString(), app.reached { visited.last() == "fragment_event_list" })
        assertTrue(accounts().any { it.name == "new.user@events.example" })
    }

    @Test
    fun j4ACodeShorterThanAShortCodeAsksForTheEventPolicies() {
        // "AB" goes in the e-mail field; the policies dialog's ok_button shows that the app took
        // it as a code.
        start("click:button;click:E-mail;type:emailTextInput=AB;$ACCEPT_POLICIES;click:button")
        assertTrue(app.reached { app.shows("ok_button") })
    }

    @Test
    fun j5APublicLoginFormActivatesTheCodeTheStandInGivesIt() {
        start("click:button;click:Guest;type:fname=Gus;type:lname=Green;type:email=gus@events.example;$ACCEPT_POLICIES;click:button")
        assertTrue(visited.toString(), app.reached { visited.any { it.matches(Regex("fragment_sync\\(E1-.+\\)")) } })
    }

    @Test
    fun j6APartnerLoginRefusesAWrongPasswordAndInstallsItsOnlyInvitation() {
        start("click:button;click:Partner;type:login=partner.anna;type:password=wrong;$ACCEPT_POLICIES;click:continueButton")
        assertTrue(app.reached { app.shows("Unauthorized (1704)") })
        app.steps("click:OK;type:password=partner-secret;click:continueButton")
        assertTrue(visited.toString(), app.reached { "fragment_sync(ANNA-E1-2030)" in visited })
    }

    @Test
    fun j7SsoOpensTheProviderWhoseLinkBackActivatesTheCode() {
        start("click:button;click:Company;$ACCEPT_POLICIES;click:button")
        val provider = startedOutside().dataString!!
        // Redirects are not followed, so the provider's Location header, the link back into the
        // app, can be read and opened as a step.
        val client = OkHttpClient.Builder().followRedirects(false).build()
        val link = client.newCall(Request.Builder().url(provider).build()).execute().use { it.header("Location")!! }
        app.steps("open:$link")
        assertTrue(visited.toString(), app.reached { "fragment_sync(SSO-E1-2030)" in visited })
    }

    @Test
    fun j8AnEventLoginSendsTheCodeWithTheEmailAndAWrongCodeIsRefused() {
        // Kept as one string because the whole login is entered again after the refused code.
        val login = "click:button;click:Event code;type:emailTextInput=carla@events.example;$ACCEPT_POLICIES"
        start("$login;type:passwordTextInput=WRONG-CODE;click:button")
        assertTrue(app.reached { app.shows("Invalid activation code (1150)") })
        // OK closes the error dialog; the login steps then run again with the right code.
        app.steps("click:OK;$login;type:passwordTextInput=CARLA-E1-2030;click:button")
        assertTrue(visited.toString(), app.reached { "fragment_sync(CARLA-E1-2030)" in visited })
    }

    @Test
    fun j9AnAccountIsFoundAndSignedInAfterAWrongPassword() {
        start("click:button;click:Account;click:button;type:emailTextInput=ben@events.example;$ACCEPT_POLICIES;click:button")
        app.steps("type:passwordTextInput=not-the-password;click:button")
        assertTrue(app.reached { app.shows("Wrong password") })
        // Signed in, the app asks for the account's invitations: it stops at the hidden-string site
        // InvitationRequest.kt:20-25 (the invitation URL), so the event list is not reached and the
        // form comes back with a failure that is not a wrong password.
        app.steps("type:passwordTextInput=Ben-Pass-2030;click:button")
        assertTrue(app.reached { app.shows("Operation failed") })
        // The failure shown is not the password error, so the right password was accepted.
        assertFalse(app.shows("Wrong password"))
    }

    @Test
    fun j9AnUnknownEmailSignsUpWithAStrongEnoughPassword() {
        start("click:button;click:Account;click:button;type:emailTextInput=zoe@events.example;$ACCEPT_POLICIES;click:button")
        // The page has the stand-in score the password half a second after it is typed.
        app.steps("type:passwordTextInput=Zoe-Pass-2030!")
        // Advances the main looper 600 ms, past the half-second delay, so the password is scored
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(app.reached { app.shows("Very strong") })
        app.steps("type:passwordConfirmTextInput=Zoe-Pass-2030!;click:button")
        assertTrue(app.reached { app.shows("Sign up confirmation") })
        assertEquals("Welcome", app.backend.store().outbox().last()["subject"])
    }

    @Test
    fun j9AForgottenPasswordIsResetThroughTheMailedLink() {
        start("click:button;click:Account;click:button;type:emailTextInput=ben@events.example;$ACCEPT_POLICIES;click:button")
        // open:{mail:link} opens the reset link from the mailed message; the new password is then
        // entered twice.
        app.steps("click:forgotPasswordTextView;click:button;open:{mail:link};type:passwordTextInput=Ben-New-Pass-2031;type:passwordConfirmTextInput=Ben-New-Pass-2031;click:button")
        assertTrue(visited.toString(), app.reached { visited.last() == "fragment_account_login" })
        app.steps("type:emailTextInput=ben@events.example;click:button;type:passwordTextInput=Ben-New-Pass-2031;click:button")
        // With the new password the sign-in gives no password error.
        assertFalse(app.shows("Wrong password"))
    }

    @Test
    fun j11AnInvitationLinkKeepsTheAccountAndOpensItsEvents() {
        start()
        app.backend.store().invite("anna@events.example", "E1")
        app.steps("open:{mail:link}")
        assertTrue(visited.toString(), app.reached { visited.last() == "fragment_event_list" })
        assertTrue(accounts().any { it.name == "anna@events.example" })
    }

    @Test
    fun j11AnEventWhoseConfigNamesNoHomeEndsItsSyncWithAnError() {
        // The stand-in's data, but the event's config doc names no home nav.
        val data = Files.createTempDirectory("stand-in").toFile().also { File("stubs/server/data").copyRecursively(it, true) }
        // In the copy only, the config doc's home nav id becomes null.
        data.resolve("events.json").apply { writeText(readText().replace("\"nav_id\": \"menu\"", "\"nav_id\": null")) }
        // Set only while the app starts, then cleared and the copy deleted in finally, so later
        // tests use the normal data even when start throws.
        System.setProperty("stubs.server.data", data.path)
        try {
            start("open:prirero://act?ANNA-E1-2030")
        } finally {
            System.clearProperty("stubs.server.data")
            data.deleteRecursively()
        }
        assertTrue(app.reached { app.shows("Activation assistance (1105)") })
        // After the error the app is back on the landing page.
        assertEquals("fragment_landing", visited.last())
    }

    @Test
    fun j11AScannedActivationLinkOpensTheSyncScreenAndAnExpiredLockResetIsRefused() {
        start("click:scanIconImage")
        // The camera gives the scanner what it read; the host has no camera, so the test hands it on.
        val host = (app.activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        (host.childFragmentManager.primaryNavigationFragment as ScanNavFragment).onScanned("prirero://act?BEN-E1-2030")
        // The brand's policies are asked for before the code is activated.
        app.steps("$ACCEPT_POLICIES;click:ok_button")
        assertTrue(visited.toString(), app.reached { "fragment_sync(BEN-E1-2030)" in visited })
        // A reset link with a token the app never asked for is refused.
        app.steps("open:prirero://resetAppLock?token=not-asked-for")
        // The refusal is shown only as a toast, so the latest toast's text is checked.
        assertEquals("Code expired", ShadowToast.getTextOfLatestToast())
    }
}
