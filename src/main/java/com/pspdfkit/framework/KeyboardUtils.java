/*
 * Shows and hides the soft keyboard through InputMethodManager, swaps an activity's soft input
 * mode, and infers keyboard visibility from the window layout. showKeyboard and showKeyboardAuto
 * both end in showKeyboardWithCallback. When that method is given a listener, the input method
 * reports back on the main looper through a receiver that holds the listener only weakly.
 * KeyboardVisibilityDetector registers a global layout listener on the activity's decor view as
 * soon as it is built. On each layout pass it measures how much window height lies below the
 * visible display frame, and counts that as the keyboard only when it exceeds the navigation bar
 * size; removeListener must be called to stop it.
 */
package com.pspdfkit.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import com.pspdfkit.utils.PdfLog;

import java.lang.ref.WeakReference;

public class KeyboardUtils {
   public static void showKeyboard(View view, int flags) {
      showKeyboardWithCallback(view, flags, null);
   }

   /**
    * Passes 2, InputMethodManager.SHOW_FORCED, only for a phone in landscape; tablets and portrait
    * phones get 1, SHOW_IMPLICIT.
    */
   public static void showKeyboardAuto(View view, KeyboardUtils.KeyboardVisibilityListener listener) {
      boolean landscape = DeviceCapabilities.isLandscape(view.getContext());
      boolean forced;
      if (landscape && !DeviceCapabilities.isTablet(view.getContext())) {
         forced = true;
      } else {
         forced = false;
      }

      int flags;
      if (forced) {
         flags = 2;
      } else {
         flags = 1;
      }

      showKeyboardWithCallback(view, flags, listener);
   }

   public static void hideKeyboard(View view) {
      IBinder windowToken = view.getWindowToken();
      // A detached view has no token. The fallback takes the decor view's token, but only when the
      // context is itself an Activity, so a wrapped context keeps the null token and triggers the
      // warning.
      if (windowToken == null) {
         if (view.getContext() instanceof Activity) {
            Activity activity = (Activity)view.getContext();
            IBinder decorToken = windowToken;
            if (activity.getWindow() != null) {
               decorToken = windowToken;
               if (activity.getWindow().getDecorView() != null) {
                  decorToken = activity.getWindow().getDecorView().getWindowToken();
               }
            }

            windowToken = decorToken;
         }

         // The warning doesn't stop the call below, which still runs with the null token.
         if (windowToken == null) {
            PdfLog.w("PSPDFKit.KeyboardUtils", "KeyboardUtils#hideKeyboard was called with a detached view. Hiding keyboard will not work on some device.");
         }
      }

      ((InputMethodManager)view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(windowToken, 0);
   }

   /**
    * The detector attaches its layout listener in its constructor, so from here on the caller owns
    * it and must call removeListener.
    */
   public static KeyboardUtils.KeyboardVisibilityDetector createVisibilityDetector(View view, KeyboardUtils.KeyboardVisibilityListener listener) {
      return new KeyboardUtils.KeyboardVisibilityDetector(PageLabelFormatter.getActivityFromView(view), listener);
   }

   /** Applies the given soft input mode and returns the mode that was set before. */
   public static int setSoftInputMode2(Context context, int softInputMode) {
      // Returns 0 and changes nothing when the context doesn't unwrap to an Activity; otherwise
      // the old mode is read before the new one is set.
      Activity activity = PageLabelFormatter.unwrapActivity(context);
      if (activity == null) {
         return 0;
      } else {
         Activity currentActivity = PageLabelFormatter.unwrapActivity(context);
         int previousMode;
         if (currentActivity != null) {
            previousMode = currentActivity.getWindow().getAttributes().softInputMode;
         } else {
            previousMode = 0;
         }

         activity.getWindow().setSoftInputMode(softInputMode);
         return previousMode;
      }
   }

   public static void showKeyboardWithCallback(View view, int flags, KeyboardUtils.KeyboardVisibilityListener listener) {
      InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService("input_method");
      if (listener == null) {
         inputMethodManager.showSoftInput(view, flags);
      } else {
         // The Handler on the main looper makes the result callback run on the main thread,
         // whatever thread calls this method.
         inputMethodManager.showSoftInput(view, flags, new KeyboardUtils.KeyboardResultReceiver(new Handler(Looper.getMainLooper()), listener));
      }

   }

   static class KeyboardResultReceiver extends ResultReceiver {
      /**
       * The reference is weak, so the pending request doesn't keep the listener alive. If the
       * listener has been collected, the result is dropped, so callers must hold their own
       * reference.
       */
      private final WeakReference<KeyboardUtils.KeyboardVisibilityListener> callbackRef;

      public KeyboardResultReceiver(Handler handler, KeyboardUtils.KeyboardVisibilityListener listener) {
         super(handler);
         this.callbackRef = new WeakReference<>(listener);
      }

      @Override
      protected void onReceiveResult(int resultCode, Bundle resultData) {
         KeyboardUtils.KeyboardVisibilityListener listener = this.callbackRef.get();
         if (listener != null) {
            boolean visible;
            // Result codes 0 and 2 mean the keyboard is (or stays) shown.
            if (resultCode != 0 && resultCode != 2) {
               // Codes 1 and 3 end up here and report false.
               visible = false;
            } else {
               visible = true;
            }

            listener.onKeyboardVisibilityChanged(visible);
         }
      }
   }

   public static class KeyboardVisibilityDetector {
      private final Rect visibleFrame = new Rect();
      private final Activity activity;
      private final View rootView;
      private final KeyboardUtils.KeyboardVisibilityListener callback;
      private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
      /**
       * Covered height from the last measurement, whether or not it counted as a keyboard; it lets
       * a layout pass that changed nothing skip the threshold work.
       */
      private int keyboardHeight;
      /**
       * Covered height at the moment the keyboard was judged open, or 0 while it is judged closed.
       */
      private int openKeyboardHeight;

      public KeyboardVisibilityDetector(Activity activity, KeyboardUtils.KeyboardVisibilityListener listener) {
         super();
         this.openKeyboardHeight = 0;
         this.activity = activity;
         this.rootView = activity.getWindow().getDecorView();
         this.callback = listener;
         // The first measurement runs with notify false, so a keyboard that is already open at
         // construction sets the state without calling the listener.
         this.updateKeyboardState(false);
         this.layoutListener = () -> {
            this.onLayoutChanged();
         };
         this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
      }

      private void updateKeyboardState(boolean notify) {
         this.rootView.getWindowVisibleDisplayFrame(this.visibleFrame);
         int height = this.rootView.getHeight();
         if (Build.VERSION.SDK_INT >= 24 && this.activity.isInMultiWindowMode()) {
            WindowInsets insets = this.rootView.getRootWindowInsets();
            if (insets != null) {
               // In multi-window mode the height is adjusted by the frame top and the stable
               // insets: height 1000, top 100 and stable insets of 50 and 60 give 990.
               height = this.rootView.getHeight() + this.visibleFrame.top - insets.getStableInsetTop() - insets.getStableInsetBottom();
            }
         }

         // Negative differences clamp to 0. A 2000 px root with a frame bottom of 1200 gives 800.
         int coveredHeight = Math.max(0, height - this.visibleFrame.bottom);
         if (coveredHeight != this.keyboardHeight) {
            // Space taken by the navigation bar, which must not be mistaken for the keyboard.
            int navigationBarSize;
            if (Build.VERSION.SDK_INT >= 23) {
               WindowInsets insets = this.activity.getWindow().getDecorView().getRootWindowInsets();
               boolean hasGestureInsets = Build.VERSION.SDK_INT >= 29 && insets.getMandatorySystemGestureInsets().bottom > 0;
               // With a bottom navigation bar or gesture insets, the stable bottom inset is the
               // threshold; otherwise the larger of the left and right stable insets is used.
               navigationBarSize = !PageLabelFormatter.hasBottomNavigationBar(this.activity) && !hasGestureInsets
                     ? Math.max(insets.getStableInsetLeft(), insets.getStableInsetRight())
                     : insets.getStableInsetBottom();
            } else {
               // Before API 23 the size comes from a system dimen. In landscape it is the
               // landscape bar height when the smallest width is at least 600 dp and the bar width
               // otherwise; in portrait it is the bar height. A missing or zero value falls back
               // to an app dimension.
               String resourceName = DeviceCapabilities.isLandscape(this.activity)
                     ? PageLabelFormatter.getSmallestWidthDp(this.activity) >= 600.0F ? "navigation_bar_height_landscape" : "navigation_bar_width"
                     : "navigation_bar_height";
               int identifier = this.activity.getResources().getIdentifier(resourceName, "dimen", "android");
               int dimensionPixelSize;
               if (identifier != 0) {
                  dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(identifier);
               } else {
                  dimensionPixelSize = 0;
               }
               navigationBarSize = dimensionPixelSize == 0 ? this.activity.getResources().getDimensionPixelSize(2131165735)
                     : dimensionPixelSize;
            }
            // Only a covered height strictly above the bar size counts: with a 126 px bar, 126
            // stays closed and 800 opens. A keyboard that is already open keeps its first height,
            // so resizing it neither notifies again nor changes getKeyboardHeight.
            if (coveredHeight > navigationBarSize) {
               if (this.openKeyboardHeight == 0) {
                  this.openKeyboardHeight = coveredHeight;
                  if (notify) {
                     this.callback.onKeyboardVisibilityChanged(true);
                  }
               }
            } else if (this.openKeyboardHeight > 0) {
               this.openKeyboardHeight = 0;
               if (notify) {
                  this.callback.onKeyboardVisibilityChanged(false);
               }
            }
         }

         // This is stored on every pass, including passes that didn't change the open or closed
         // state.
         this.keyboardHeight = coveredHeight;
      }

      private void onLayoutChanged() {
         this.updateKeyboardState(true);
      }

      public boolean isKeyboardVisible() {
         boolean visible;
         if (this.openKeyboardHeight > 0) {
            visible = true;
         } else {
            visible = false;
         }

         return visible;
      }

      /**
       * Until this runs, the decor view's tree observer keeps the detector's listener and keeps
       * calling it on every layout pass.
       */
      public void removeListener() {
         this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
      }

      /**
       * Returns 0 while the keyboard is judged closed.
       */
      public int getKeyboardHeight() {
         return this.openKeyboardHeight;
      }
   }

   public interface KeyboardVisibilityListener {
      void onKeyboardVisibilityChanged(boolean visible);
   }
}
