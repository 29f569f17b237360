package com.prirero.android

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox
import stubs.keystore.AndroidKeyStoreStandIn

/**
 * Runs a test as the device would start the app: the Android keystore (the stand-in) is there
 * before Robolectric creates the Application from the manifest.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // Loaded through the sandbox, so the provider sees the same Android classes as the app.
        sandbox.bootstrappedClass<Any>(AndroidKeyStoreStandIn::class.java).getMethod("install").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
