/*
 * Drives the hot-disks list through paging, pull-to-refresh and a tap, using 25 disk folders named
 * disk00 to disk24. The first page holds 20 rows. Selecting the last of them appends the remaining
 * 5. A downward drag from the top reloads the list back to 20 rows. Tapping row 0 then starts
 * CloudFileActivity for that disk.
 */
package com.gartetor.cloud;

import static com.gartetor.cloud.CloudFileActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.gartetor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudHotFragmentTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pagesRefreshesAndOpensADisk() throws Exception
    {
        String[] files = new String[25];
        for (int i = 0; i < files.length; i++)
        {
            // Two-digit padding keeps name order equal to number order, so disk19 is row 19 and
            // disk24 is row 24.
            files[i] = String.format("disk%02d/f.txt", i);
        }
        try (CloudRig rig = new CloudRig(folder.getRoot(), files))
        {
            Activity activity = Robolectric.buildActivity(CloudFileActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.lvContent);
            assertEquals("disk19", rows(activity, 20).get(19));

            // the last row in view asks for the next page, which is appended
            list.setSelection(19);
            assertEquals("disk24", rows(activity, 25).get(24));

            // a pull down from the top reloads page 1 in place of the list
            list.setSelection(0);
            // Runs the pending main-looper work from setSelection before the touch events are
            // dispatched.
            shadowOf(Looper.getMainLooper()).idle();
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // The move goes 190 pixels down, from y 10 to y 200, within 50 ms. The up event then
            // ends the drag at the same point.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200, 0));
            assertEquals("disk00", rows(activity, 20).get(0));

            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(CloudFileActivity.class.getName(), started.getComponent().getClassName());
            // After the refresh, row 0 is disk00 again, so its CloudFile is what gets passed as
            // "disk".
            assertEquals("disk00", ((CloudFile) started.getParcelableExtra("disk")).getId());
            assertTrue(started.getBooleanExtra("isDisk", false));
        }
    }
}
