/*
 * Drives the app-lock screen: it loads lock settings and translated labels into the view, checks
 * typed passwords against the stored lock data, and keeps the remaining-attempt count in the
 * "appLockPreferences" store. When attempts run out or the user asks for a reset, it creates a
 * reset code, stores it, and posts an encrypted digest for every stored account to the reset
 * endpoint. The shared state is leftAttempts and lockProperties. loadLockProperties must have
 * delivered properties before setupFingerprint, start, clearErrorAndCheckAttempts or checkPassword
 * run, because lockProperties is read with !! there. Reset and account lookups run on the
 * application scope with the injected dispatcher.
 */
package app

import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.lock.data.LockProperties
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.utils.ObjectMapperFactory
import common.AppLockManager
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import o.AppCode
import o.DismissCallback
import o.EventRepository
import o.MailRequestManager
import o.TranslationLookup
import o.UriQueryApi
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import o.ServiceLocator
import core.ApiEndpoints

internal class AppLockPresenter private constructor(
    private val lockDataRepository: AppLockManager,
    private val repository: EventRepository,
    private val trHelper: TranslationLookup,
    private val dispatcher: CoroutineDispatcher,
    showLockView: UriQueryApi.LockView
) : UriQueryApi.Callbacks {

    /**
     * In-memory copy of the persisted attempt count, reloaded by loadAttempts before every check
     * so the stored value stays authoritative.
     */
    private var leftAttempts = 0

    /**
     * Filled asynchronously by the loadLockProperties callback and null until then.
     */
    private var lockProperties: LockProperties? = null

    private var jsonHelper: ObjectMapper = ObjectMapperFactory.getObjectMapper()

    private val view: UriQueryApi.LockView = showLockView

    private var secAppHelper: MailRequestManager = MailRequestManager.Holder.getInstance()

    /**
     * The most recent reset code; the same value is also written to preferences under
     * "resetAppCode".
     */
    private var code: AppCode? = null

    /**
     * Default wiring, with coroutines dispatched on the Android main thread so view calls from
     * them run there.
     */
    constructor(view: UriQueryApi.LockView) : this(
        AppLockManager.getInstance(),
        ServiceLocator.eventRepository(),
        ServiceLocator.translator(),
        Dispatchers.Main,
        view
    )

    override fun onForgotPassword(fromResume: Boolean) {
        launchReset(fromResume)
    }

    override fun loadLockProperties() {
        // The callback stores the properties first, then pushes the translated labels to the view.
        lockDataRepository.getLockProperties { properties ->
            lockProperties = properties

            view.run {
                showFingerprintText(trHelper.translate("app_lock.label.fingerprint"))
                showForgotPasswordText(trHelper.translate("app_lock.label.forgotten_password"))
                showPasswordHint(trHelper.translate("app_lock.label.enter_master_password"))
                showEditCodeText(trHelper.translate("app_lock.label.change_password"))
            }
        }
    }

    private fun loadAttempts() {
        // -1 in the preferences means that no count is stored, so the configured maximum applies.
        leftAttempts = if (ServiceLocator.preferences("appLockPreferences").getInt("appLeftAttempts", -1) == -1) {
            // Example: a stored -1 with maxFailedAttempts 5 gives 5 attempts, while a stored 2
            // gives 2.
            lockProperties!!.maxFailedAttempts
        } else {
            ServiceLocator.preferences("appLockPreferences").getInt("appLeftAttempts", -1)
        }
    }

    override fun setupFingerprint() {
        // The dialog appears only when the properties allow fingerprints and lock data exists; the
        // user's useFingerprint flag decides whether it opens on resume.
        if (lockProperties!!.isFingerprintAllowed && lockDataRepository.getLockData() != null) {
            view.showFingerprintDialogOnResume(lockDataRepository.getLockData()!!.useFingerprint)
        } else {
            view.disableFingerprintAuth()
        }
    }

    override fun start() {
        // Runs asynchronously, so the attempt check below does not wait for it.
        checkRecoveryAccounts()

        loadAttempts()

        // Zero left means the lock is already exhausted, so the reset starts at once with the
        // forced-recovery screen.
        if (leftAttempts == 0) {
            launchReset(true)
        }
    }

    override fun clearErrorAndCheckAttempts() {
        view.clearError()

        loadAttempts()

        if (leftAttempts == 0) {
            launchReset(true)
        }
    }

    override fun checkPassword(password: String) {
        // Empty input is ignored and uses up no attempt.
        if (password.isEmpty()) return

        val lockData = lockDataRepository.getLockData()

        loadAttempts()

        when {
            // Without lock data there is nothing to compare, and the counter stays unchanged.
            lockData == null -> return
            lockData.lockPassword == password -> {

                lockDataRepository.getLockData()?.run {
                    useFingerprint = false

                    lockDataRepository.saveLockData(this) {}
                }

                // Writing the -1 sentinel restores the full maxFailedAttempts on the next load.
                ServiceLocator.preferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply()

                view.run {
                    clearError()
                    dismiss(DismissCallback())
                }
            }
            else -> {
                // Pre-decrement: with 3 left, 2 is stored and shown; with 1 left, 0 is stored and
                // the reset starts instead of an error.
                ServiceLocator.preferences("appLockPreferences").edit().putInt("appLeftAttempts", --leftAttempts).apply()

                if (leftAttempts <= 0) {
                    launchReset(true)
                    return
                }

                view.showError(trHelper.translate("app_lock.error.password_wrong", leftAttempts))
            }
        }
    }

    private fun launchReset(resetManually: Boolean) {
        // Launched on the application scope, so the work does not depend on the view's lifecycle.
        ServiceLocator.applicationScope.launch(dispatcher) {
            resetWithRecovery(resetManually)
        }
    }

    private suspend fun resetWithRecovery(resetManually: Boolean) {
        // take(1) makes collect finish after the first account list instead of observing the table
        // indefinitely.
        val observeRecovery = repository.database.prireRoDao().all().take(1)

        observeRecovery.collect(object : FlowCollector<List<DBAccount>> {

            override suspend fun emit(value: List<DBAccount>) {
                // With no accounts, no code is created, no request is sent and nothing is shown.
                if (value.isNotEmpty()) {
                    // Generate and persists the reset code
                    val secAppCode = AppCode()

                    ServiceLocator.preferences("appLockPreferences").edit().putString("resetAppCode", secAppCode.toString()).apply()

                    code = secAppCode

                    // Prepare and execute the reset requests
                    var firstAccountEmail = ""
                    // One request goes out per account, each with a digest of the same code and
                    // that account's name; firstAccountEmail keeps the first non-empty name.
                    for (account in value) {
                        val firstDigest = ResetDigest(code!!.code, account.name)

                        if (firstAccountEmail.isEmpty()) {
                            firstAccountEmail = account.name
                        }

                        sendReset(account.name, firstDigest)
                    }

                    // A manual reset locks the screen into recovery mode, while a forgot-password
                    // reset only shows a toast.
                    if (resetManually) {
                        showForcedRecovery(firstAccountEmail, value.size)
                    } else {
                        view.showToastMessage(trHelper.translate("app_lock.forgot_password.email_sent"))
                    }
                }
            }
        })
    }

    /**
     * The local callback object maps network results to toasts; onResponse reports success for any
     * response received, whatever its status.
     */
    private fun sendReset(email: String?, firstDigest: ResetDigest) {
        val callback = object {
            fun onSuccess() {
                view.showToastMessage(trHelper.translate("app_lock.forgot_password.email_sent"))
            }

            fun onError(e: IOException) {
                view.showToastMessage(trHelper.translate("app_lock.forgot_password.general_error"))
            }
        }

        // A null email stops with an exception before any network work.
        if (email == null) {
            throw RuntimeException("EmailAccount is NULL!")
        }

        val client = ServiceLocator.httpClient()
        val base64PublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGBJFPfmzQaW+aTk+cGz875Z3i\n" +
            "KwepYPLZn2Ti10dZY1OyWD64918M2ccIwcCWM5JKWctPlP807PgYRB8wy3+uxDjL\n" +
            "tdSAmQ04+8LgfGAvuoDDKdDNTNV2Og+Bkm7jk7sUqaSRHrBdqgCi7cf5vs55oVGT\n" +
            "tQdLS8mOFpBklapDVwIDAQAB"
        // The digest is encrypted with the embedded public key before it leaves the device.
        val encryptedCode = MailRequestManager.encryptMessage(firstDigest, base64PublicKey)

        val hostWithApiPath = ApiEndpoints.baseUrl()
        val appId = secAppHelper.config.getAppId()
        // The path joins the base URL, the configured app id and "reset".
        val endpoint = "${hostWithApiPath}app-lock/$appId/reset"
        val urlWithParams = endpoint.toHttpUrl()
            .newBuilder()
            .build()
        val url = urlWithParams.toString()

        val secAppTokenJson = secAppHelper.createJson(encryptedCode)

        // If createJson returns null, no request is sent and no toast appears.
        secAppTokenJson?.let { json ->
            val body = json.toString().toRequestBody("application/json".toMediaType())
            val request = Request.Builder().url(url).post(body).build()

            // enqueue returns immediately, and the outcome arrives later through the callback.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    callback.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    callback.onSuccess()
                }
            })
        }
    }

    private fun showForcedRecovery(firstUserEmail: String, accountsTotalCount: Int) {
        view.run {
            hidePasswordField()
            disableTouchListener()

            // Example: with 3 accounts the text is the sent notice, the first email, and the
            // others notice with 2.
            val recoveryText = if (accountsTotalCount > 1) {
                trHelper.translate("app_lock.error.forced_recovery_sent") + " " +
                    firstUserEmail + " " +
                    trHelper.translate("app_lock.error.others_accounts", accountsTotalCount - 1)
            } else {
                trHelper.translate("app_lock.error.forced_recovery_sent") + " " +
                    firstUserEmail
            }

            // trimIndent removes the shared indentation, leaving a blank line between the recovery
            // text and the hint.
            showAlertText("""
            $recoveryText
            
            ${trHelper.translate("app_lock.error.hint_recover")}
            """.trimIndent())

            setToolbarMenuResetMode()
        }
    }

    private fun checkRecoveryAccounts() {
        ServiceLocator.applicationScope.launch(dispatcher) {
            // first() takes a single snapshot of the accounts rather than observing changes.
            val accounts = repository.database.prireRoDao().all().first()

            // With no accounts, a reset could not send any mail, so the recover option is
            // disabled.
            if (accounts.isNullOrEmpty()) {
                view.disableRecoverPassword()
            }
        }
    }
}
