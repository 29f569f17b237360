/*
 * Turns native download callbacks into events on a ProgressEmitter. Each terminal callback
 * (cancellation, error, success) first reports a success flag to the InstantDownloadManager
 * through access$5500, and only then forwards to the emitter, and only if the emitter is not
 * disposed. Progress ticks become DownloadProgress values. If the emitter is already disposed when
 * a tick arrives, the native reporter is cancelled instead.
 */
package com.pspdfkit.framework;

import com.pspdfkit.instant.exceptions.InstantDownloadException;
import com.pspdfkit.instant.exceptions.InstantErrorCode;
import com.pspdfkit.instant.framework.jni.NativeInstantError;
import com.pspdfkit.instant.framework.jni.NativeProgressObserver;
import com.pspdfkit.instant.framework.jni.NativeProgressReporter;

import internal.DownloadProgress;
import internal.ProgressEmitter;

class DownloadProgressObserver extends NativeProgressObserver {
    final InstantDownloadManager manager;
    final ProgressEmitter callback;

    DownloadProgressObserver(InstantDownloadManager instantDownloadManager, ProgressEmitter emitter) {
        this.manager = instantDownloadManager;
        this.callback = emitter;
    }

    @Override
    public void onCancellation(NativeProgressReporter nativeProgressReporter) {
        // The manager is notified before the disposed check, so it learns the outcome even when no
        // subscriber remains.
        InstantDownloadManager.access$5500(this.manager, false);
        if (this.callback.isDisposed()) return;
        this.callback.onError(new InstantDownloadException(InstantErrorCode.USER_CANCELLED, "Download canceled", null));
    }

    @Override
    public void onError(NativeProgressReporter nativeProgressReporter, NativeInstantError nativeInstantError) {
        InstantDownloadManager.access$5500(this.manager, false);
        if (this.callback.isDisposed()) return;
        // The manager converts the native error into the exception delivered to the subscriber.
        this.callback.onError(InstantDownloadManager.access$5800(this.manager, nativeInstantError));
    }

    @Override
    public void onProgress(NativeProgressReporter nativeProgressReporter) {
        // Nobody listens anymore, so stop the native download.
        if (this.callback.isDisposed()) {
            nativeProgressReporter.cancel();
            return;
        }
        // The native progress is narrowed to int. The final-state flag lets subscribers tell the
        // last tick apart from the others.
        this.callback.onNext(new DownloadProgress((int)nativeProgressReporter.getCurrentProgress(), nativeProgressReporter.isInFinalState()));
    }

    @Override
    public void onSuccess(NativeProgressReporter nativeProgressReporter) {
        InstantDownloadManager.access$5500(this.manager, true);
        if (this.callback.isDisposed()) return;
        // A shared completed-progress value is emitted before completion, so subscribers always
        // see a final progress event on success.
        this.callback.onNext(InstantDownloadManager.completedProgress);
        this.callback.onComplete();
    }
}
