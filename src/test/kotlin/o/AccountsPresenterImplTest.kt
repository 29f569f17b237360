/*
 * Signs in over plain HTTP against a BackendStub to get a token, wraps the token in a DBAccount,
 * and calls AccountsPresenterImpl.revokeAccount twice. A listener records each outcome in order.
 * Before each test the default shared preferences set ApiEndpoints.DS_OVERRIDE_PREF to the
 * backend's base URL, which is the setting the presenter's requests are expected to follow.
 */
package o

import androidx.preference.PreferenceManager
import com.prirero.android.AppTestRunner
import com.prirero.android.domain.db.dto.DBAccount
import core.ApiEndpoints
import kotlinx.coroutines.GlobalScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * An account's invitation token is revoked with the backend stand-in; revoking it again fails.
 */
@RunWith(AppTestRunner::class)
class AccountsPresenterImplTest {
    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = BackendStub.start()
        // commit writes synchronously, so the override is stored before the test starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(ApiEndpoints.DS_OVERRIDE_PREF, backend.baseUrl()).commit()
    }

    @After
    fun stopBackend() = backend.shutdown()

    @Test
    fun aTokenIsRevokedOnceAndThenUnknown() {
        val body = """{"email":"anna@events.example","password":"Anna-Pass-2030"}""".toRequestBody("application/json".toMediaType())
        val signIn = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "account/signin").post(body).build()).execute()
        // Takes the first quoted value after "token" in the sign-in response's JSON. For example,
        // "token": "abc" gives abc.
        val token = Regex("\"token\"\\s*:\\s*\"([^\"]+)\"").find(signIn.body!!.string())!!.groupValues[1]
        val account = DBAccount("anna@events.example", DBAccount.Type.AccountLogin, token = token)

        // 0 records a success; any other entry is the error code the presenter reported, which may
        // be null.
        val outcomes = mutableListOf<Int?>()
        val listener = object : AccountsContract.RevokeInvitationListener {
            override fun onRevokeSuccess() { outcomes += 0 }
            override fun onRevokeError(errorCode: Int?) { outcomes += errorCode }
        }
        repeat(2) {
            AccountsPresenterImpl(GlobalScope).revokeAccount(account, listener)
            // Polls up to 50 times at 50 ms each, about 2.5 seconds, idling the main looper so
            // callbacks posted there can run. It stops once outcomes holds more entries than the
            // round index: one after the first call, two after the second.
            for (i in 0 until 50) { if (outcomes.size > it) break; Thread.sleep(50); ShadowLooper.idleMainLooper() }
        }
        // The first revoke succeeds, and the second finds the token unknown and reports 404.
        assertEquals(listOf<Int?>(0, 404), outcomes)
    }
}
