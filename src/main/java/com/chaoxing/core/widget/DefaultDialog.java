package com.chaoxing.core.widget;

import android.content.Context;

/**
 * The framework's default message dialog: a CustomDialog.
 */
public class DefaultDialog extends CustomDialog
{
    public DefaultDialog(Context context)
    {
        super(context);
    }
}
