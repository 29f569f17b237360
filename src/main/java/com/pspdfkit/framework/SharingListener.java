/*
 * Forwards sharing dialog events to the presenter. Both accepting and dismissing clear its
 * dialogShown flag, and only accepting starts sharing with the chosen configuration.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.ui.dialog.DocumentSharingDialog;

import o.SharingConfiguration;

/**
 * Bridge between a document sharing dialog and a document sharing presenter.
 */
class SharingListener implements DocumentSharingDialog.Listener {

    final DocumentSharingPresenter owner;

    SharingListener(DocumentSharingPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onAccept(@NonNull SharingConfiguration sharingConfiguration) {
        owner.dialogShown = false;
        owner.shareDocument(sharingConfiguration);
    }

    @Override
    public void onDismiss() {
        owner.dialogShown = false;
    }
}
