/*
 * Decides how a document gets shared: when the service returned by GlobalServices.getWfManager()
 * is enabled, it opens a sharing dialog filled with default messages and the document name, and
 * otherwise it starts sharing at once. Sharing creates a process object that lives on after the
 * dialog. onDetach and onAttach forward to that process and swap the held context, which is null
 * between the two calls, so showDialog and shareDocument do nothing in that gap. After
 * reattaching, a dialog still in the fragment manager gets a new SharingListener, which hands the
 * confirmed event back through dispatchShareDocument.
 */
package com.pspdfkit.framework;

import android.text.TextUtils;

import com.pspdfkit.R;
import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.ui.dialog.BaseDocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialogConfiguration;

import o.canWriteBinaryNatively;
import o.construct;
import o.getFeatures;
import o.getLenient;
import o.getLocale;
import o.hasShape;
import o.setMaxHeight;

public class DocumentSharingPresenter {
    private final ShareAction shareAction;
    private final construct documentSharingModel;
    /**
     * Null after onDetach until the next onAttach; every entry point checks it before use.
     */
    private setMaxHeight context;
    private final int shareType;
    /**
     * Set to true in showDialog just before the dialog is shown, and in onAttach when a visible
     * dialog is restored.
     */
    boolean dialogShown;
    /**
     * Stays null until shareDocument runs; after that, onAttach forwards to it instead of
     * restoring the dialog.
     */
    private getFeatures sharingProcess;
    private final String documentName;
    private canWriteBinaryNatively documentSharingDialogProvider;

    public DocumentSharingPresenter(setMaxHeight context, construct documentSharingModel, canWriteBinaryNatively documentSharingDialogProvider, ShareAction shareAction, int shareType, String documentName) {
        this.context = context;
        this.documentSharingModel = documentSharingModel;
        this.documentSharingDialogProvider = documentSharingDialogProvider;
        this.shareAction = shareAction;
        this.shareType = shareType;
        this.documentName = documentName;
    }

    public void onDetach() {
        this.context = null;
        if (this.sharingProcess != null) {
            this.sharingProcess.onDetach();
        }
    }

    public void showDialog() {
        if (this.context != null) {
            if (GlobalServices.getWfManager().isEnabled()) {
                DocumentSharingDialogConfiguration.read builder = new DocumentSharingDialogConfiguration.read(this.context, this.shareAction, this.documentSharingModel, this.shareType);
                // Only a non-empty name becomes the initial document name; null or "" leave the
                // builder's own value.
                if (!TextUtils.isEmpty(this.documentName)) {
                    String str = this.documentName;
                    CommonUtils.checkNotNull(str, "initialDocumentName");
                    builder.AudioAttributesCompatParcelizer = str;
                }
                setMaxHeight context = this.context;
                CommonUtils.checkNotNull(context, "context");
                builder.MediaBrowserCompat$ItemReceiver = true;
                builder.IconCompatParcelizer = UiUtils.getLocalizedString(context, R.string.document_sharing_default_message);
                builder.AudioAttributesImplApi21Parcelizer = UiUtils.getLocalizedString(context, R.string.document_sharing_default_remote_message);
                builder.write = true;
                BaseDocumentSharingDialog dialog = this.documentSharingDialogProvider != null ? this.documentSharingDialogProvider.RemoteActionCompatParcelizer() : null;
                // Set before show, so isDialogShown already reports true while the dialog is being
                // added.
                this.dialogShown = true;
                DocumentSharingDialog.show(dialog, this.context.getSupportFragmentManager(), DocumentSharingDialogConfiguration.AudioAttributesCompatParcelizer(builder.IconCompatParcelizer, builder.AudioAttributesImplApi21Parcelizer, builder.read, builder.RemoteActionCompatParcelizer, builder.AudioAttributesCompatParcelizer, builder.write, builder.MediaBrowserCompat$ItemReceiver), new SharingListener(this));
                return;
            }
            // Without the dialog, a null name is shared as an empty string.
            String name = this.documentName == null ? "" : this.documentName;
            shareDocument(new hasShape(name));
        }
    }

    // Lets the sharing listener start sharing once the dialog is confirmed.
    static void dispatchShareDocument(DocumentSharingPresenter presenter, hasShape readyToShareEvent) {
        presenter.shareDocument(readyToShareEvent);
    }

    public void onAttach(setMaxHeight context) {
        this.context = context;
        if (this.sharingProcess != null) {
            this.sharingProcess.onAttach(context);
        } else if (DocumentSharingDialog.isVisible(context.getSupportFragmentManager())) {
            DocumentSharingDialog.restore(context.getSupportFragmentManager(), new SharingListener(this));
            this.dialogShown = true;
        }
    }

    private void shareDocument(hasShape readyToShareEvent) {
        if (this.context != null) {
            // Replaces any earlier process, which then gets no more attach or detach calls.
            this.sharingProcess = getLenient.AudioAttributesCompatParcelizer(new getLocale(this.context, this.shareAction), this.documentSharingModel, readyToShareEvent);
            GlobalServices.getDManager().event("share").addParam("action", this.shareAction.name()).send();
        }
    }

    public boolean isDialogShown() {
        return this.dialogShown;
    }
}
