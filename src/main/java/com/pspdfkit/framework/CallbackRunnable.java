package com.pspdfkit.framework;

import kotlin.jvm.functions.Function1;

import o.findEnumValue;
import o.forIgnoreUnknown;

/**
 * run passes the stored target to callback. Anything callback throws reaches the caller of run.
 */
final class CallbackRunnable implements findEnumValue {
   final forIgnoreUnknown target;
   final Function1 callback;

   @Override
   public final void run() {
      this.callback.invoke(this.target);
   }

   CallbackRunnable(forIgnoreUnknown target, Function1 callback) {
      super();
      this.target = target;
      this.callback = callback;
   }
}
