/*
 * Starts document sharing from a host activity, either by handing a share shape straight to a
 * ShareTaskFactory task or by showing a DocumentSharingDialog whose listener reports back to this
 * controller. showDialog picks the route: when GlobalServices.getWfManager().canShare() is false
 * it shares at once under the initial document name, a ShapeProvider shape also skips the dialog,
 * and otherwise the dialog is shown. The activity is held only between attach and detach; while it
 * is null the UI methods return early, and attach either passes the activity to a running share
 * task or restores a visible dialog.
 */
package com.pspdfkit.framework;

import android.text.TextUtils;

import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.ui.dialog.BaseDocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialogConfiguration;

import o.DialogProvider;
import o.HostActivity;
import o.ShapeProvider;
import o.ShareCallback;
import o.ShareInfo;
import o.ShareShape;
import o.ShareTask;
import o.ShareTaskFactory;
import o.ShareTarget;

public class DocumentSharingController {

    private final DialogProvider                    dialogProvider;
    private final ShareCallback                     callback;
    private       ShapeProvider                   shapeProvider;
    private final String                            initialDocumentName;
    private       HostActivity                    activity;
    /**
     * Created by shareShape and kept across detach and attach, so the running task can be given
     * the next activity.
     */
    private       ShareTask                       shareTask;
    private final ShareInfo                       shareInfo;
    private final ShareAction                     shareAction;
    private final int                             sharingFlags;
    /**
     * Set to true when a dialog is shown here or restored in attach; a direct share leaves it
     * unchanged.
     */
    boolean dialogShown = false;

    public DocumentSharingController(HostActivity activity, ShareCallback callback, DialogProvider dialogProvider, ShapeProvider shapeProvider, ShareInfo shareInfo, int sharingFlags, String initialDocumentName) {
        this.activity = activity;
        this.callback = callback;
        this.dialogProvider = dialogProvider;
        this.shapeProvider = shapeProvider;
        this.shareInfo = shareInfo;
        this.shareAction = shareInfo.shareAction;
        this.sharingFlags = sharingFlags;
        this.initialDocumentName = initialDocumentName;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    /**
     * The share task is told about the detach but kept, so a later attach can hand it the new
     * activity.
     */
    public void detach() {
        activity = null;
        if (shareTask != null) {
            shareTask.onDetach();
        }
    }

    public void showDialog() {
        if (activity == null) return;

        if (!GlobalServices.getWfManager().canShare()) {
            String documentName = initialDocumentName;
            if (documentName == null) {
                documentName = "";
            }

            shareShape(new ShareShape(documentName));

            return;
        }

        // Create base dialog configuration.
        final DocumentSharingDialogConfiguration.read builder =
                new DocumentSharingDialogConfiguration.read(activity, shareAction,
                                                            callback, sharingFlags);

        // A configured document name is used as the dialog's initial document name.
        if (!TextUtils.isEmpty(initialDocumentName)) {
            CommonUtils.checkNotNull(initialDocumentName, "initialDocumentName");
            builder.AudioAttributesCompatParcelizer = initialDocumentName;
        }

        // If we have a dialog provider, allow it to configure custom dialog.
        BaseDocumentSharingDialog providedDialog = null;

        // Checked before the dialog provider: a non-null shape shares directly, so no dialog is
        // shown, dialogShown keeps its value and the configuration built above is dropped.
        if (shapeProvider != null) {
            ShareShape shareShape = shapeProvider.getShape();
            if (shareShape != null) {
                shareShape(shareShape);
                return;
            }
        }

        // Without a provider, providedDialog stays null and DocumentSharingDialog.show receives
        // null for it.
        if (dialogProvider != null) {
            providedDialog = dialogProvider.createDialog();
        }

        // Show the sharing dialog.
        dialogShown = true;
        // The flag is set before show is called; the new SharingDialogListener is bound to this
        // controller.
        DocumentSharingDialog.show(providedDialog, activity.getSupportFragmentManager(),
                DocumentSharingDialogConfiguration.AudioAttributesCompatParcelizer(builder.IconCompatParcelizer,
                        builder.AudioAttributesImplApi21Parcelizer, builder.read, builder.RemoteActionCompatParcelizer,
                        builder.AudioAttributesCompatParcelizer, builder.write, builder.MediaBrowserCompat$ItemReceiver),
                new SharingDialogListener(this));
    }

    /**
     * A pending share task gets the new activity; with no task, a sharing dialog still present in
     * the fragment manager is rebound to a fresh listener for this controller.
     */
    public void attach(HostActivity activity) {
        this.activity = activity;

        if (shareTask != null) {
            shareTask.onAttach(activity);
        } else {
            if (!DocumentSharingDialog.isVisible(activity.getSupportFragmentManager())) return;

            DocumentSharingDialog.restore(activity.getSupportFragmentManager(), new SharingDialogListener(this));
            dialogShown = true;
        }
    }

    /**
     * Does nothing while detached. With share info, the task targets that info and the "share"
     * event carries its package name and action; otherwise only the action is used.
     */
    private void shareShape(ShareShape shareShape) {
        if (activity == null) {
            return;
        }

        if (shareInfo != null) {
            shareTask = ShareTaskFactory.create(new ShareTarget(activity, shareInfo), callback, shareShape);

            GlobalServices.getDManager().newEvent("share")
                          .addParam("package_name", shareInfo.packageName)
                          .addParam("action", shareInfo.shareAction.name())
                          .send();
        } else {
            shareTask = ShareTaskFactory.create(new ShareTarget(activity, shareAction), callback, shareShape);

            GlobalServices.getDManager().newEvent("share")
                          .addParam("action", shareAction.name())
                          .send();
        }
    }

    /**
     * Hides the dialog through the fragment manager, and does nothing while detached.
     */
    public void dismissDialog() {
        if (activity == null) return;
        DocumentSharingDialog.hide(activity.getSupportFragmentManager());
    }
}
