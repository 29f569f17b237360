package com.prirero.android.activation

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.preference.PreferenceManager
import com.prirero.android.models.result.NetworkResult
import core.ApiEndpoints
import o.ServiceLocator
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub
import java.lang.reflect.Proxy

/**
 * An activation page for the presenters under test: it records each call as "name(arg, ...)",
 * answers the getters from answers (by method name; a function is given the call's arguments)
 * and is resumed for the LiveData it is given.
 */
class PageRecorder {
    val calls = mutableListOf<String>()
    val answers = mutableMapOf<String, Any?>()
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> page(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        when {
            method.name == "getLifecycleOwner" -> owner
            answers.containsKey(method.name) -> answers[method.name].let { if (it is Function1<*, *>) (it as (List<Any?>) -> Any?)(args.orEmpty().toList()) else it }
            else -> {
                calls += method.name + (args?.joinToString(", ", "(", ")") ?: "")
                if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        }
    } as T

    fun called(prefix: String): String? = calls.lastOrNull { it.startsWith(prefix) }
}

/**
 * Starts the backend stand-in and points the app's base URL setting at it.
 */
fun startBackend(): BackendStub = BackendStub.start().also {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString(ApiEndpoints.DS_OVERRIDE_PREF, it.baseUrl()).commit()
}

/**
 * Loads the login config from the backend, as the landing page does before any activation page.
 */
fun loadLoginConfig() {
    var loaded = false
    ServiceLocator.activationDataModel().loadActivationInfoOnline().observeForever { loaded = it is NetworkResult.Success }
    idleUntil { loaded }
}

/**
 * Runs the main looper until the condition holds (work on other threads posts back to it).
 */
fun idleUntil(condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("condition not met")
}
