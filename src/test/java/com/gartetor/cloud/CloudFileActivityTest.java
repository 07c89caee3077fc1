/*
 * Checks that CloudFileActivity lists the disks when started with no extras, and one disk's
 * entries when given a "disk" CloudFile with "isDisk" true. CloudRig serves a temporary folder for
 * each test. The rows and title helpers are shared with the fragment tests. rows waits until the
 * data count matches and then reads names from the adapter's items, not from the views.
 */
package com.gartetor.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.core.AppGlobals;
import com.gartetor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudFileActivityTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The rows' texts once the list has loaded count rows (footer and header aside). */
    static List<String> rows(Activity activity, int count) throws InterruptedException
    {
        ListView list = activity.findViewById(R.id.lvContent);
        // Header and footer views are left out of the count, so a screen that shows a header, as a
        // disk screen does, still matches the number of entries. The wait fails the test if the
        // count is never reached.
        CloudRig.await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
        List<String> rows = new ArrayList<>();
        // Reading starts at the first index after the headers. For example, with one header and
        // two entries, indices 1 and 2 are read and cast to CloudFile.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
        {
            rows.add(((CloudFile) list.getAdapter().getItem(i)).getName());
        }
        return rows;
    }

    static String title(Activity activity)
    {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void startShowsHotDisksOrTheGivenDisk() throws Exception
    {
        try (CloudRig rig = new CloudRig(folder.getRoot(), "Music/a.txt", "Books/b.txt", "Notes/c.txt"))
        {
            Activity start = Robolectric.buildActivity(CloudFileActivity.class).setup().get();
            // The top-level folders come out as disks in the order Books, Music, Notes, even
            // though Music was created first.
            assertEquals(List.of("Books", "Music", "Notes"), rows(start, 3));
            assertEquals(start.getString(R.string.cloud_hot), title(start));
            assertNotNull(AppGlobals.getContext());

            // A CloudFile built by hand, with only an id and a name, is enough for the activity to
            // open that disk.
            CloudFile disk = new CloudFile();
            disk.setId("Music");
            disk.setName("Music");
            Intent intent = new Intent().putExtra("disk", disk).putExtra("isDisk", true);
            Activity diskScreen = Robolectric.buildActivity(CloudFileActivity.class, intent).setup().get();
            assertEquals(List.of("a.txt"), rows(diskScreen, 1));
            assertEquals("Music", title(diskScreen));
        }
    }
}
