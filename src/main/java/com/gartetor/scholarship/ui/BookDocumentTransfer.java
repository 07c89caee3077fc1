/*
 * Builds an AlertDialog with the message and an OK button that has no listener of its own, so
 * pressing it only closes the dialog. A static nested forwarder holds the transfer and is set as
 * the dismiss listener, and it calls the transfer's handler.
 */
package com.gartetor.scholarship.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a book document's transfer message in a dialog; however the dialog closes, the
 * dismissHandler hears of it.
 */
public class BookDocumentTransfer {
    public interface DismissHandler {
        void handleDismiss();
    }

    private final Context context;
    final DismissHandler dismissHandler;

    public BookDocumentTransfer(Context context, DismissHandler dismissHandler) {
        this.context = context;
        this.dismissHandler = dismissHandler;
    }

    public AlertDialog show(String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DismissForwarder(this));
        dialog.show();
        // The dialog is returned already showing, so the caller can close it itself, and that
        // close still reaches the handler.
        return dialog;
    }

    static class DismissForwarder implements DialogInterface.OnDismissListener {
        final BookDocumentTransfer transfer;

        DismissForwarder(BookDocumentTransfer transfer) {
            this.transfer = transfer;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The handler is read through the transfer when the dialog closes; a null handler
            // makes this call throw.
            transfer.dismissHandler.handleDismiss();
        }
    }
}
