/*
 * Builds an alert dialog from a title, a message and up to three button specs. Index 0 becomes the
 * negative button, 1 the positive and 2 the neutral one, and each title is rendered through
 * TemplateRenderer. When clicked, ButtonClickListener calls the matching subclass hook. It then
 * turns the button's "target" into a PrireRoUri, either from a map or from a string rendered with
 * mMappings and parsed with mBeforeStart. The resulting PrireRoFunction runs against the parent
 * nav fragment, or against this dialog if none is set. When no button list is given, a single text
 * button or a translated dismiss button only closes the dialog.
 */
package com.prirero.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.prirero.android.functions.PrireRoFunction;
import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.utils.RenderValues;

import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.Logger;
import o.PrireRoUri;
import o.TemplateRenderer;
import o.ServiceLocator;

public class AlertDialogFragment extends DialogFragment {
   protected static final String TAG = AlertDialogFragment.class.getSimpleName();
   protected String mTitle;
   protected String mMessage;
   protected List<Map<String, Object>> mButtons;
   /**
    * Used only when mButtons is null.
    */
   protected String mSingleButtonText;
   /**
    * Passed to PrireRoUri.parse for string targets; a true value also makes the dialog
    * non-cancelable.
    */
   protected boolean mBeforeStart;
   /**
    * Render values for button targets; button titles are rendered with a fresh, empty RenderValues
    * instead.
    */
   protected RenderValues mMappings = new RenderValues();
   private Fragment parentNavFragment;

   @NonNull
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      DialogInterface.OnClickListener buttonListener = new AlertDialogFragment.ButtonClickListener();
      RenderValues renderValues = new RenderValues();
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
      if (!TextUtils.isEmpty(this.mTitle)) {
         builder.setTitle(this.mTitle);
      }

      if (!TextUtils.isEmpty(this.mMessage)) {
         builder.setMessage(this.mMessage);
      }

      if (this.mButtons != null) {
         try {
            // A spec list longer than three entries leaves the extra entries without a button.
            if (this.mButtons.size() > 0) {
               builder.setNegativeButton(TemplateRenderer.render(CouchTyper.toStringValue(this.mButtons.get(0).get("title")), renderValues), buttonListener);
            }

            if (this.mButtons.size() > 1) {
               builder.setPositiveButton(TemplateRenderer.render(CouchTyper.toStringValue(this.mButtons.get(1).get("title")), renderValues), buttonListener);
            }

            if (this.mButtons.size() > 2) {
               builder.setNeutralButton(TemplateRenderer.render(CouchTyper.toStringValue(this.mButtons.get(2).get("title")), renderValues), buttonListener);
            }
         } catch (Exception e) {
            Logger.logException(TAG, "Unable to add buttons to dialog", e);
         }
      } else if (this.mSingleButtonText != null) {
         // This listener only dismisses, so no target runs for the single-button form.
         builder.setPositiveButton(this.mSingleButtonText, (dialog, which) -> {
            dialog.dismiss();
         });
      } else {
         builder.setNegativeButton(ServiceLocator.translator().translate("general.dismiss"), (dialog, which) -> {
            dialog.dismiss();
         });
      }

      return builder.create();
   }

   @Override
   public void onDestroyView() {
      if (this.getDialog() != null && this.getRetainInstance()) {
         // For a retained instance, the dismiss message is cleared before the view is torn down.
         this.getDialog().setDismissMessage(null);
      }

      super.onDestroyView();
   }

   public void setButtons(List<Map<String, Object>> buttons) {
      this.mButtons = buttons;
   }

   public void setBeforeStart(boolean mBeforeStart) {
      this.mBeforeStart = mBeforeStart;
      // Passing false afterwards does not make the dialog cancelable again.
      if (this.mBeforeStart) {
         this.setCancelable(false);
      }

   }

   public void setMessage(String mMessage) {
      this.mMessage = mMessage;
   }

   public void setSingleButton(String mSingleButtonText) {
      this.mSingleButtonText = mSingleButtonText;
   }

   public void setTitle(String mTitle) {
      this.mTitle = mTitle;
   }

   public void setParentNavFragment(Fragment parentNavFragment) {
      this.parentNavFragment = parentNavFragment;
   }

   public Fragment getParentNavFragment() {
      return this.parentNavFragment;
   }

   /**
    * Empty hooks for subclasses; each is called before the clicked button's target runs.
    */
   protected void onPositiveButtonClick(DialogInterface dialog) {
   }

   protected void onNeutralButtonClick(DialogInterface dialog) {
   }

   protected void onNegativeButtonClick(DialogInterface dialog) {
   }

   final class ButtonClickListener implements DialogInterface.OnClickListener {

      @Override
      public final void onClick(DialogInterface dialog, int whichButton) {
         Map<String, Object> button = null;
         switch(whichButton) {
         // -3, -2 and -1 are DialogInterface's neutral, negative and positive button codes, mapped
         // back to spec indexes 2, 0 and 1. Any other code leaves button null.
         case -3:
            AlertDialogFragment.this.onNeutralButtonClick(dialog);
            button = AlertDialogFragment.this.mButtons.get(2);
            break;
         case -2:
            AlertDialogFragment.this.onNegativeButtonClick(dialog);
            button = AlertDialogFragment.this.mButtons.get(0);
            break;
         case -1:
            AlertDialogFragment.this.onPositiveButtonClick(dialog);
            button = AlertDialogFragment.this.mButtons.get(1);
         }

         if (button != null) {
            try {
               Object template = button.get("target");
               PrireRoUri functionBuilder;
               if (template instanceof Map) {
                  functionBuilder = PrireRoUri.fromMap((Map)template);
               } else {
                  functionBuilder = PrireRoUri.parse(TemplateRenderer.render(CouchTyper.toStringValue(template), AlertDialogFragment.this.mMappings), AlertDialogFragment.this.mBeforeStart);
               }

               PrireRoFunction function = functionBuilder.toPrireRoFunction();
               // The function runs against the parent nav fragment when one is set, otherwise
               // against this dialog.
               function.execute(AlertDialogFragment.this.parentNavFragment != null ? AlertDialogFragment.this.parentNavFragment : AlertDialogFragment.this);
               if (function.isBeforeStartFunctionWithoutUi()) {
                  // A before-start function without UI announces completion through a local
                  // "before_start_executed" broadcast.
                  Intent intent = new Intent("before_start_executed");
                  LocalBroadcastManager.getInstance(AlertDialogFragment.this.getActivity()).sendBroadcast(intent);
               }
            } catch (Exception e) {
               // A failing target is logged, and the dialog is still dismissed below.
               Logger.logException(AlertDialogFragment.TAG, "Unable to execute button template!", e);
            }
         }

         dialog.dismiss();
      }
   }
}
