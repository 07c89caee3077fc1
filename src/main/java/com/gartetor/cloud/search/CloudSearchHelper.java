package com.gartetor.cloud.search;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

/**
 * Holds the title bar's search button for a cloud list. The search screen is not part of the app, so
 * the button starts nothing and no result arrives.
 */
public class CloudSearchHelper
{
    private Activity activity;
    private ImageView searchButton;

    public CloudSearchHelper(Activity activity, ImageView searchButton)
    {
        this.activity = activity;
        this.searchButton = searchButton;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
