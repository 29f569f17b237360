/*
 * Authenticates a session with a JWT. authenticate checks and parses the token against the
 * session's document id and layer name. It returns a completed operation when the native layer
 * already holds the same raw token, and otherwise an operation that registers an
 * InstantAuthCallback and hands the parsed auth token to the native layer.
 */
package com.pspdfkit.framework;

import com.pspdfkit.instant.exceptions.InstantException;
import com.pspdfkit.instant.framework.jni.NativeInstantJWT;

import common.AsyncOperation;
import common.OperationEmitter;

public class JwtAuthenticator {
   final InstantSession client;

   public JwtAuthenticator(InstantSession client) {
      this.client = client;
   }

   public AsyncOperation authenticate(String jwt) {
      CommonUtils.checkNotNull(jwt, "JWT");

      try {
         // Parse failures come back as an error operation rather than a thrown exception.
         final JwtToken parser = JwtToken.parse(jwt, this.client.getDocumentId(), this.client.getLayerName());
         NativeInstantJWT currentJwt = this.client.getNativeLayer().getJWT();
         // Only push the token when it differs from the one already in use.
         if (currentJwt == null || !jwt.equals(currentJwt.rawValue())) {
            return AsyncOperation.create(emitter -> JwtAuthenticator.this.applyToken(jwt, parser, emitter));
         }
      } catch (InstantException e) {
         return AsyncOperation.error(e);
      }

      return AsyncOperation.complete();
   }

   private void applyToken(String jwt, JwtToken parser, OperationEmitter emitter) throws Exception {
      // The callback is added before the token update so it is listening when the native layer
      // responds.
      InstantAuthCallback callback = new InstantAuthCallback(this, emitter, jwt);
      this.client.getAuthenticationListeners().addListener(callback);
      this.client.getNativeLayer().updateAuthenticationToken(parser.getAuthToken());
   }
}
