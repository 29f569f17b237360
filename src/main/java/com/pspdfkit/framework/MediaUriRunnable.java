/*
 * Runs the static RedactionFragment.onUriResolved later as an Action, carrying the fragment,
 * result listener and resolved URI it needs as final fields.
 */
package com.pspdfkit.framework;

import android.net.Uri;

import com.pspdfkit.framework.Action;

import o.ResultListener;

final class MediaUriRunnable implements Action {
    final RedactionFragment owner;
    final ResultListener listener;
    final Uri uri;

    @Override
    public final void run() {
        RedactionFragment.onUriResolved(owner, listener, uri);
    }

    MediaUriRunnable(RedactionFragment owner, ResultListener listener, Uri uri) {
        this.owner = owner;
        this.listener = listener;
        this.uri = uri;
    }
}
