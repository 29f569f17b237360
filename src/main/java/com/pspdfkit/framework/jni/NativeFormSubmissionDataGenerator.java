/*
 * Defines one operation that turns a document provider, page index and data sink into a form
 * request. CppProxy forwards that operation to native code through a stored handle, and that
 * handle is released once, either by destroy or during finalization.
 */
package com.pspdfkit.framework.jni;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NativeFormSubmissionDataGenerator {
    public abstract NativeFormRequest generateFormSubmissionData(NativeDocumentProvider documentProvider, int pageIndex, NativeDataSink dataSink);

    public static final class CppProxy extends NativeFormSubmissionDataGenerator {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, so every proxy holds a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public final void destroy() {
            // Only the first caller of getAndSet sees false, so nativeDestroy runs at most once,
            // even when destroy and finalize both run.
            boolean original = this.destroyed.getAndSet(true);
            if (!original) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected final void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public final NativeFormRequest generateFormSubmissionData(NativeDocumentProvider documentProvider, int pageIndex, NativeDataSink dataSink) {
            return native_generateFormSubmissionData(this.nativeRef, documentProvider, pageIndex, dataSink);
        }

        private native void nativeDestroy(long nativeRef);

        private native NativeFormRequest native_generateFormSubmissionData(long nativeRef, NativeDocumentProvider documentProvider, int pageIndex, NativeDataSink dataSink);
    }
}
