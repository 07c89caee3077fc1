/*
 * Checks that BaseActivity reports its resume and pause to MobclickAgent under the activity's
 * class name.
 */
package com.android.common;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class PageActivity extends BaseActivity {
    }

    @Test
    public void pageViewsAreReported() {
        // setup runs create, start and resume; pause then adds the second event.
        Robolectric.buildActivity(PageActivity.class).setup().pause();

        String name = PageActivity.class.getName();
        List<String> events = new ArrayList<String>();
        // Keeps only events ending in this class name, ignoring entries from other activities.
        for (String event : MobclickAgent.getEvents()) {
            if (event.endsWith(" " + name)) {
                events.add(event);
            }
        }
        assertEquals(Arrays.asList("onResume " + name, "onPause " + name), events);
    }
}
