package com.gartetor.util;

import android.app.Activity;
import android.util.Log;

public class BookshelfUtil
{
    /**
     * Called once a book has been put on the shelf and its download has started, with the book's
     * fields as a query string. It records the addition in the log.
     */
    public static void onBookAdded(Activity activity, String params)
    {
        Log.i("BookshelfUtil", activity.getLocalClassName() + " added " + params);
    }
}
