package com.gartetor.scholarship.ui;

import android.content.DialogInterface;

/**
 * Forwards dismissal of the dialog to the owning transfer's dismissHandler, so every dismiss path
 * ends in handleDismiss.
 */
class BookDocumentTransfer$1 implements DialogInterface.OnDismissListener {
    final BookDocumentTransfer transfer;

    BookDocumentTransfer$1(BookDocumentTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        transfer.dismissHandler.handleDismiss();
    }
}
