/*
 * An RxJava Action that, when run, hands the stored form element to the stored Kotlin function and
 * ignores what the function returns.
 */
package com.pspdfkit.framework;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Action;
import com.pspdfkit.forms.FormElement;

final class CallbackRunnable implements Action {
   final FormElement target;
   final Function1 callback;

   @Override
   public final void run() {
      this.callback.invoke(this.target);
   }

   CallbackRunnable(FormElement target, Function1 callback) {
      super();
      this.target = target;
      this.callback = callback;
   }
}
