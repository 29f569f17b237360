/*
 * Runs a script-execution call once, on the caller's thread, and reports success as a boolean:
 * when the returned result carries an error, its message is logged as a warning and false is
 * returned, otherwise true.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.framework.jni.NativeJSError;
import com.pspdfkit.framework.jni.NativeJSResult;
import com.pspdfkit.utils.PdfLog;

import kotlin.jvm.functions.Function0;

public final class JavaScriptExecutor {

    public static final boolean executeScript(@NonNull Function0<NativeJSResult> executeScriptCall) {
        final NativeJSResult executionResult = executeScriptCall.invoke();
        final NativeJSError executionError = executionResult.getError();
        if (executionError != null) {
            PdfLog.w("PSPDFKit.JavaScript", "Error executing script: %s", executionError.getMessage());
            return false;
        }
        return true;
    }
}
