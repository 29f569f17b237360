/*
 * Converts errors from the native sync layer into the public InstantException and error code
 * types, and flattens HTTP headers into a map. Null, UNKNOWN and unmapped native codes all become
 * UNKNOWN instead of failing.
 */
package com.pspdfkit.framework;

import com.pspdfkit.instant.exceptions.InstantErrorCode;
import com.pspdfkit.instant.exceptions.InstantException;
import com.pspdfkit.instant.framework.jni.NativeInstantError;
import com.pspdfkit.instant.framework.jni.NativeInstantErrorCode;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Headers;

public class InstantErrorUtils {
   /**
    * Names are lower-cased with Locale.US, so differently cased names share one key whatever the
    * device locale; repeated headers are joined in order with ", ", so two headers with values a
    * and b give "a, b".
    */
   static HashMap<String, String> headersToMap(Headers headers) {
      HashMap<String, String> map = new HashMap<>();

      for(int i = 0; i < headers.size(); ++i) {
         String name = headers.name(i).toLowerCase(Locale.US);
         String value = headers.value(i);
         if (map.containsKey(name)) {
            value = new StringBuilder().append(map.get(name)).append(", ").append(value).toString();
         }

         map.put(name, value);
      }

      return map;
   }

   public static InstantErrorCode toInstantErrorCode(NativeInstantErrorCode code) {
      // Null and UNKNOWN return before the ordinal switch.
      if (code == null || code == NativeInstantErrorCode.UNKNOWN) {
         return InstantErrorCode.UNKNOWN;
      } else {
         InstantErrorCode errorCode;
         // Mapped by the declaration order of NativeInstantErrorCode.
         switch(code.ordinal()) {
         // Ordinals 0, 3, 13 and 14 also give UNKNOWN; because the switch keys on ordinals, adding
         // or reordering native constants changes every result after that point.
         case 0:
            errorCode = InstantErrorCode.UNKNOWN;
            break;
         case 1:
            errorCode = InstantErrorCode.USER_CANCELLED;
            break;
         case 2:
            errorCode = InstantErrorCode.AUTHENTICATION_FAILED;
            break;
         case 3:
            errorCode = InstantErrorCode.UNKNOWN;
            break;
         case 4:
            errorCode = InstantErrorCode.ALREADY_SYNCING;
            break;
         case 5:
            errorCode = InstantErrorCode.REQUEST_FAILED;
            break;
         case 6:
            errorCode = InstantErrorCode.OLD_CLIENT;
            break;
         case 7:
            errorCode = InstantErrorCode.OLD_SERVER;
            break;
         case 8:
            errorCode = InstantErrorCode.INVALID_REQUEST;
            break;
         case 9:
            errorCode = InstantErrorCode.INVALID_SERVER_DATA;
            break;
         case 10:
            errorCode = InstantErrorCode.WRITE_FAILED;
            break;
         case 11:
            errorCode = InstantErrorCode.READ_FAILED;
            break;
         case 12:
            errorCode = InstantErrorCode.DATABASE_ERROR;
            break;
         case 13:
         case 14:
            String migrationMessage = "Android neither needs nor supports content migrations - yet.";
            new IllegalArgumentException(migrationMessage);
            errorCode = InstantErrorCode.UNKNOWN;
            break;
         case 15:
            errorCode = InstantErrorCode.SERVER_UUID_PENDING;
            break;
         case 16:
            errorCode = InstantErrorCode.INVALID_JWT;
            break;
         case 17:
            errorCode = InstantErrorCode.USER_MISMATCH;
            break;
         case 18:
            errorCode = InstantErrorCode.ATTACHMENT_NOT_LOADED;
            break;
         case 19:
            errorCode = InstantErrorCode.NO_SUCH_ATTACHMENT;
            break;
         case 20:
            errorCode = InstantErrorCode.ATTACHMENT_TRANSFER_IN_PROGRESS;
            break;
         case 21:
            errorCode = InstantErrorCode.ATTACHMENT_ALREADY_TRANSFERRED;
            break;
         case 22:
            errorCode = InstantErrorCode.NO_SUCH_ATTACHMENT_TRANSFER;
            break;
         // Any ordinal above 22 also yields UNKNOWN.
         default:
            String prefix = "Not implemented conversion for NativeInstantErrorCode: ";
            String message = prefix + code;
            new IllegalArgumentException(message);
            errorCode = InstantErrorCode.UNKNOWN;
         }

         return errorCode;
      }
   }

   public static InstantException toInstantException(NativeInstantError error) {
      // Only the code is converted; the native message and underlying cause are passed through,
      // and a null error throws NullPointerException here.
      InstantErrorCode errorCode = toInstantErrorCode(error.getCode());
      String message = error.getMessage();
      Throwable underlyingError = error.getUnderlyingError();
      return new InstantException(errorCode, message, underlyingError);
   }
}
