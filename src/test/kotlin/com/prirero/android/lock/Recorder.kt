package com.prirero.android.lock

import android.os.Looper
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf

/**
 * A lock screen for the presenters under test: it records each call as "name(arg, ...)".
 */
@Suppress("UNCHECKED_CAST")
fun <T> recorder(type: Class<T>, calls: MutableList<String>): T =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        calls += method.name + (args?.joinToString(", ", "(", ")") ?: "")
        null
    } as T

/**
 * Runs the main looper until the condition holds (work on other threads posts back to it).
 */
fun idleUntil(condition: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("condition not met")
}
