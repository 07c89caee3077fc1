/*
 * Adds AlertDialog setters that take string resource ids, resolve them through the dialog's
 * context, and return the dialog so calls can chain before show().
 */
package com.chaoxing.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with a positive and a negative button; either button closes it.
 */
public class CustomDialog extends AlertDialog
{
    public CustomDialog(Context context)
    {
        super(context);
    }

    public CustomDialog setMessage(int messageId)
    {
        // getText keeps any styling in the string resource, which getString would drop.
        setMessage(getContext().getText(messageId));
        return this;
    }

    public CustomDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener)
    {
        // Setting BUTTON_POSITIVE again replaces the earlier button's text and listener.
        setButton(BUTTON_POSITIVE, getContext().getText(textId), listener);
        return this;
    }

    public CustomDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener)
    {
        setButton(BUTTON_NEGATIVE, getContext().getText(textId), listener);
        return this;
    }
}
