/*
 * Starts an ApiServer on the port parsed from UrlFactory.baseUrl, builds the launcher activity
 * under Robolectric, waits for loading to finish and prints what the screen shows. Nothing is
 * asserted, so the output is only for reading.
 */
package com.gartetor.cloud;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.bookstore.UrlFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import standin.api.ApiServer;

/**
 * The app's start, as README's "Start" runs it: the stand-in server at UrlFactory's address serving
 * stubs/api/cloud, then the launcher under Robolectric; prints the screen's title and rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        // The try-with-resources keeps the server listening through the wait and the printing, and
        // closes it afterwards.
        try (ApiServer server = new ApiServer(ApiServer.CLOUD, URI.create(UrlFactory.baseUrl).getPort()))
        {
            Activity activity = Robolectric.buildActivity(CloudFileActivity.class).setup().get();
            // CloudRig.await runs the main looper until the pbWait view is GONE, which is taken
            // here as the data having arrived.
            CloudRig.await(() -> activity.findViewById(R.id.pbWait).getVisibility() == View.GONE);
            System.out.println(((TextView) activity.findViewById(R.id.tvTitle)).getText());
            ListView list = activity.findViewById(R.id.lvContent);
            ListAdapter rows = list.getAdapter();
            // The adapter's count includes footer views, which sit after the data rows, so
            // subtracting them stops the loop before the footer. Each row view is cast to
            // TextView.
            for (int i = 0; i < rows.getCount() - list.getFooterViewsCount(); i++)
            {
                System.out.println("  " + ((TextView) rows.getView(i, null, list)).getText());
            }
        }
    }
}
