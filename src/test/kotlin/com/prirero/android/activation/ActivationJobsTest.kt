package com.prirero.android.activation

import android.os.Bundle
import app.AccountLoginPresenter
import app.ActivationListContract
import app.ActivationListPresenter
import app.ActivationPresenter as EventLoginPresenter
import app.ActivationFormContract
import app.ActivationLinkContract
import app.LocaleProvider
import app.PublicLoginPresenter
import app.ResetPasswordPresenter
import app.SsoActivationPresenter
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.tevapharm.tevameetings.R
import common.ActivationContract
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.ActivationPresenter as EmailPresenter
import o.ActivationView
import o.BrandingContract
import o.BrandingPresenter
import o.EmailPinPresenter
import o.LoginConfig
import o.LoginPresenter
import o.PasswordResetPresenter
import o.ServiceLocator
import o.ThirdPartyLoginPresenter
import o.isUnknownVersion
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.prirero.android.AppTestRunner
import stubs.server.BackendStub

/**
 * J3-J10: each activation page's presenter against the backend stand-in, with its error cases.
 */
@RunWith(AppTestRunner::class)
class ActivationJobsTest {
    private lateinit var backend: BackendStub
    private val page = PageRecorder()

    @Before
    fun start() {
        ServiceLocator.preferences("branding").edit().clear().commit()
        backend = startBackend()
        loadLoginConfig()
    }

    @After
    fun stop() = backend.shutdown()

    /** The page index the list sets before it opens a page. */
    private fun openPage(type: ActivationInfo.Type) {
        val index = o.ActivationPagePresenter.activationInfo.pages.indexOfFirst { it.type == type.id }
        ActivationListPresenter(page.page(ActivationListContract.View::class.java)).onActivationButtonClicked(type.id, index)
    }

    @Test
    fun j3TheLoginConfigListsItsPagesAndEachOpensItsScreen() {
        val list = ActivationListPresenter(page.page(ActivationListContract.View::class.java))
        list.start()
        assertEquals(6, page.calls.count { it.startsWith("addButton(") })
        assertTrue(page.calls.contains("addButton(E-mail, standard, 0)"))
        list.onActivationButtonClicked("sso", 5)
        assertEquals("showActivationSsoFragment", page.calls.last())
        list.onActivationButtonClicked("account_login", 1)
        assertEquals("showActivationAccountLoginLandingFragment", page.calls.last())
        // Without the backend the bundled login config is used.
        assertEquals("standard", LoginConfig.loadFallbackActivationInfo().pages[0].type)
    }

    @Test
    fun j4AnEmailGetsAPinWhichKeepsTheAccountAndOpensTheEventList() {
        openPage(ActivationInfo.Type.Standard)
        val email = page.page(LocaleProvider.ActivationView::class.java)
        page.answers["getEmailInputValue"] = "nobody@events.example"
        EmailPresenter(Bundle(), email).apply { start() }.onContinueClicked()
        idleUntil { page.called("showBackEndErrorDialog") != null }
        assertEquals("showBackEndErrorDialog(1134, instantiation.email_not_found)", page.called("showBackEndErrorDialog"))

        page.answers["getEmailInputValue"] = "anna@events.example"
        EmailPresenter(Bundle(), email).apply { start() }.onContinueClicked()
        idleUntil { page.called("showActivationSuccess") != null }
        val pin = backend.store().lastMail("anna@events.example")!!["pin"] as String

        val confirmation = Bundle().apply { putString("user_email", "anna@events.example"); putString("temporary_pin_token", backend.store().lastMail("anna@events.example")!!["token"] as String) }
        val pinPage = EmailPinPresenter("prirero", confirmation, page.page(isUnknownVersion.PinView::class.java))
        pinPage.readArguments()
        pinPage.validateToken(if (pin == "000000") "111111" else "000000")
        idleUntil { page.called("displayInvalidCodeText") != null }
        pinPage.validateToken(pin)
        idleUntil { page.called("showEventListFragment") != null }
        assertEquals("showEventListFragment(anna@events.example)", page.called("showEventListFragment"))
        val accounts = runBlocking { ServiceLocator.eventRepository().database.prireRoDao().all().first() }
        assertTrue(accounts.any { it.name == "anna@events.example" && it.token != null })
    }

    @Test
    fun j5APublicLoginFormActivatesTheCodeItGetsBackAndThePublicAppCodeIsKept() {
        openPage(ActivationInfo.Type.PublicLogin)
        val values = mapOf("fname" to "Gus", "lname" to "Green", "email" to "gus@events.example", "role" to "press")
        page.answers["getValueFromViewWithTag"] = { args: List<Any?> -> values[args[0]] ?: "" }
        val presenter = PublicLoginPresenter(page.page(ActivationContract.FormView::class.java))
        presenter.start()
        presenter.submit()
        idleUntil { page.called("showFragment") != null }
        assertTrue(page.called("showFragment")!!.startsWith("showFragment(${R.id.to_fragment_sync}"))
        var code: Any? = null
        ServiceLocator.activationDataModel().activateViaPublicApp().observeForever { if (it is NetworkResult.Success) code = it.data }
        idleUntil { code != null }
        assertEquals(code, ServiceLocator.preferences("ActivationDataModel.class").getString("ActivationDataModel::publicAppCode", null))
    }

    @Test
    fun j6APartnerLoginInstallsItsOnlyInvitationAndRefusesAWrongPassword() {
        openPage(ActivationInfo.Type.ThirdPartyLogin)
        page.answers["getValueFromViewWithTag"] = { args: List<Any?> -> if (args[0] == "login") "partner.anna" else "wrong" }
        val presenter = ThirdPartyLoginPresenter(page.page(ActivationFormContract.Editor::class.java))
        presenter.start()
        presenter.submit()
        idleUntil { page.called("showBackEndErrorDialog") != null }
        assertEquals("showBackEndErrorDialog(401, null)", page.called("showBackEndErrorDialog"))
        page.answers["getValueFromViewWithTag"] = { args: List<Any?> -> if (args[0] == "login") "partner.anna" else "partner-secret" }
        presenter.submit()
        idleUntil { page.called("installEvent") != null }
        assertEquals("installEvent(ANNA-E1-2030)", page.called("installEvent"))
    }

    @Test
    fun j7SsoOpensTheEndpointWhichRedirectsToTheActivationLink() {
        openPage(ActivationInfo.Type.Sso)
        SsoActivationPresenter(page.page(ActivationLinkContract.Reader::class.java)).onActivateClicked()
        val endpoint = page.called("openActivationUrl")!!.removePrefix("openActivationUrl(").removeSuffix(")")
        val client = OkHttpClient.Builder().followRedirects(false).build()
        val location = client.newCall(Request.Builder().url("$endpoint?scheme=prirero").build()).execute().use { it.header("Location") }
        assertEquals("prirero://act?SSO-E1-2030", location)
    }

    @Test
    fun j8AnEventLoginActivatesWithTheEmailAsPaxField() {
        openPage(ActivationInfo.Type.StandardPlus)
        page.answers["getEmailInputValue"] = "carla@events.example"
        page.answers["getPasswordInputValue"] = "CARLA-E1-2030"
        EventLoginPresenter(page.page(ActivationView.Screen::class.java)).onLoginClicked()
        idleUntil { page.called("activateWithActivationPlus") != null }
        assertEquals("activateWithActivationPlus(CARLA-E1-2030, ${NodeInfo.ActivationPlus("email", "carla@events.example")})",
            page.called("activateWithActivationPlus"))
    }

    @Test
    fun j9AnAccountIsFoundSignedInRecoveredAndItsPasswordReset() {
        openPage(ActivationInfo.Type.AccountLogin)
        page.answers["getEmailInputValue"] = "ben@events.example"
        AccountLoginPresenter("prirero", page.page(ActivationContract.EmailInputView::class.java)).onContinueClicked()
        idleUntil { page.called("showExistingAccount") != null }

        page.answers["getPasswordInputValue"] = "not-the-password"
        LoginPresenter("prirero", "ben@events.example", page.page(ActivationContract.AccountPasswordView::class.java)).onLoginClicked()
        idleUntil { page.called("showErrorOnPasswordInputField") != null }

        page.answers["getEmailInputValue"] = "ben@events.example"
        PasswordResetPresenter("ben@events.example", "prirero", page.page(ActivationContract.RecoverView::class.java)).onContinueClicked()
        idleUntil { page.called("showRecoverSuccess") != null }
        val token = (backend.store().lastMail("ben@events.example")!!["link"] as String).substringAfter("resetPasswordToken=")

        page.answers["getPasswordInputValue"] = "Ben-New-Pass-2031"
        ResetPasswordPresenter(token, page.page(ActivationContract.ResetPasswordView::class.java)).onSavePasswordClicked()
        idleUntil { page.called("showAccountLoginFragment") != null }
        page.answers["getPasswordInputValue"] = "Ben-New-Pass-2031"
        ServiceLocator.accountDataModel().signIn("ben@events.example", "Ben-New-Pass-2031", "prirero", "prirero").observeForever { page.calls += "signedIn($it)" }
        idleUntil { page.called("signedIn(Success") != null }
    }

    @Test
    fun j10AUniversalLoginTakesABrandAndOpensItsActivationPages() {
        openPage(ActivationInfo.Type.Standard)
        page.answers["getBrandingInputValue"] = " "
        val presenter = BrandingPresenter(page.page(BrandingContract.Screen::class.java))
        presenter.onContinueClicked()
        idleUntil { page.called("showToastMessage") != null }
        page.answers["getBrandingInputValue"] = "partner-brand"
        presenter.onContinueClicked()
        idleUntil { page.called("showActivationListPageFragment") != null }
        assertTrue(ServiceLocator.brandingManager().isRebranded())
    }
}
