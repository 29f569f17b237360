package com.pspdfkit.framework;

import com.pspdfkit.instant.exceptions.InstantException;

import o.JsonInclude$Value;
import o._close;
import o.getContentFilter;

/**
 * One-shot listener that removes itself from the authenticator on the first success for the
 * expected token, or on the first failure.
 */
class InstantAuthCallback extends JsonInclude$Value {
    final _close emitter;
    final String expectedValue;
    final JwtAuthenticator owner;

    InstantAuthCallback(JwtAuthenticator owner, _close emitter, String expectedValue) {
        this.owner = owner;
        this.emitter = emitter;
        this.expectedValue = expectedValue;
    }

    @Override
    public void onAuthenticationFinished(getContentFilter contentFilter, String token) {
        if (!this.expectedValue.equals(token)) {
            return;
        }
        this.owner.client.getAuthenticator().removeListener(this);
        if (!this.emitter.isDisposed()) {
            // The emitter is signalled only when the token equals expectedValue. Other tokens
            // leave the listener registered.
            if (this.expectedValue.equals(token)) {
                this.emitter.AudioAttributesCompatParcelizer();
            }
        }
    }

    @Override
    public void onAuthenticationFailed(getContentFilter contentFilter, InstantException exception) {
        this.owner.client.getAuthenticator().removeListener(this);
        if (!this.emitter.isDisposed()) {
            this.emitter.RemoteActionCompatParcelizer(exception);
        }
    }
}
