/*
 * Drives the year-picker screen under Robolectric against a local server. setUp points
 * UrlFactory.baseUrl at the server and opens the screen with three catalog years, and the tests
 * poke its views with synthetic gestures built by touch. One test drags the wheel about two items
 * up and waits for the web view to load the page for the year it settles on. The other moves the
 * guide pager and checks the page dots and which fling finishes the screen.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.gartetor.R;
import com.gartetor.bookstore.UrlFactory;
import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.widget.WheelView;
import com.gartetor.util.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class JourYearActivityTest
{
    /**
     * Created fresh in setUp and closed in tearDown. Its base URL is both where the screen is
     * pointed and what the expected URL is built from.
     */
    private ApiServer server;
    private JourYearActivity screen;

    @Before
    public void setUp() throws Exception
    {
        // The base URL is read back from getBaseUrl afterwards rather than assumed from the
        // arguments.
        server = new ApiServer(ApiServer.CLOUD, 0);
        // Set before the activity is built, so the screen's requests go to this server.
        UrlFactory.baseUrl = server.getBaseUrl();
        ArrayList<JourCatalogInfo> years = new ArrayList<>();
        for (String year : new String[] {"2021", "2022", "2023"})
        {
            // Each entry pairs a label with the bare year, e.g. "2023年" and "2023". The expected
            // URL ends with the bare year.
            years.add(new JourCatalogInfo(year + "年", year));
        }
        // setup() takes the activity through create, start and resume, and the list travels in the
        // intent under "yearInfos".
        screen = Robolectric.buildActivity(JourYearActivity.class, new Intent().putExtra("yearInfos", years)).setup().get();
    }

    @After
    public void tearDown()
    {
        server.close();
    }

    /** Sends a gesture to view: each point is {x, y}, 20 ms apart, the first pressing and the last lifting. */
    private static void touch(View view, int[]... points)
    {
        // Every event shares this down time and is stamped 20 ms after the previous one, so a move
        // velocity can be derived from the sequence.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++)
        {
            // With two points the gesture is a down then an up, with no moves. With a single point
            // only a down is sent.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, action, points[i][0], points[i][1], 0));
        }
    }

    @Test
    public void theSettledYearLoadsItsJournals() throws Exception
    {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        WheelView wheel = screen.findViewById(R.id.yearWheel);
        WebView webView = screen.findViewById(R.id.webView);
        // A fifth of the wheel's laid-out height is used as one item's height, so the drag
        // distance scales with the view.
        int item = wheel.getHeight() / 5;
        // drag up two items and a little, in steps, then let go
        int[][] drag = new int[11][];
        for (int i = 0; i < 11; i++)
        {
            // In integer math y drops by roughly (2*item+10)/10 per step. With item 60 the last
            // point is 150 - 10*130/10 = 20, an upward drag of 130 pixels.
            drag[i] = new int[] {10, 150 - i * (2 * item + 10) / 10};
        }
        touch(wheel, drag);
        // Advances the main looper 20 ms at a time until a URL is loaded, for at most 100 rounds
        // (about two seconds), so the wheel's settle animation can run out.
        for (int i = 0; i < 100 && shadowOf(webView).getLastLoadedUrl() == null; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Index 2 is the third year, 2023, which matches the URL checked next.
        assertEquals(2, wheel.getCurrentItem());
        String url = server.getBaseUrl() + "/scholarship/year/2023";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Fetches the same URL directly to confirm the server's page lists a journal.
        assertTrue(HttpUtil.getContent(url).contains("<li>Archives Quarterly</li>"));
    }

    @Test
    public void dotsFollowThePagesAndFlingsCloseOnlyFromTheFirst()
    {
        ViewPager pager = screen.findViewById(R.id.guidePager);
        // On page 1, dot 1 must come from the white drawable and every other dot from the black
        // one.
        pager.setCurrentItem(1);
        for (int i = 0; i < screen.dots.size(); i++)
        {
            assertEquals(i == 1 ? R.drawable.guide_dot_white : R.drawable.guide_dot_black,
                    shadowOf(screen.dots.get(i).getDrawable()).getCreatedFromResId());
        }
        assertFalse(screen.firstPage);
        // A rightward drag of 190 pixels over 40 ms, reused for both checks.
        int[][] fling = {{10, 50}, {100, 50}, {200, 50}};
        touch(pager, fling);
        assertFalse(screen.isFinishing());

        pager.setCurrentItem(0);
        // Back on page 0, the same fling that was ignored on page 1 now finishes the screen.
        assertTrue(screen.firstPage);
        touch(pager, fling);
        assertTrue(screen.isFinishing());
    }
}
