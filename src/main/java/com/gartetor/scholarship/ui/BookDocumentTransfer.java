package com.gartetor.scholarship.ui;

import android.app.AlertDialog;
import android.content.Context;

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
        dialog.setOnDismissListener(new BookDocumentTransfer$1(this));
        dialog.show();
        return dialog;
    }
}
