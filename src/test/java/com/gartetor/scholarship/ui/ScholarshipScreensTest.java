/*
 * Opens several scholarship screens under Robolectric and checks one behaviour on each. The checks
 * are: portrait orientation on opening, the search screen's strip scrolling to its end and back,
 * the transfer dialog's dismiss callback running once, and a chapter response neither finishing
 * the search screen nor starting another. The tests share no state, and each one builds its own
 * activity.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.HorizontalScrollView;

import com.chaoxing.pathserver.PathResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScholarshipScreensTest
{
    @Test
    public void screensAreHandledOnOpening()
    {
        // Each screen is built and taken through setup with no intent extras.
        for (Class<? extends Activity> screen : List.of(CategoryActivity.class, JourOneCategoryActivity.class,
                JourOneCategoryInfoActivity.class, OneCategoryInfoAcitvity.class, BookNationwideCollected.class))
        {
            // The class name is the failure message, so a failing assertion names the screen.
            assertEquals(screen.getName(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                    Robolectric.buildActivity(screen).setup().get().getRequestedOrientation());
        }
    }

    /** Runs ms of the main looper; Robolectric draws no frames, so this runs the strip's scroll animation. */
    private static void run(HorizontalScrollView strip, long ms)
    {
        // Works in 20 ms slices and rounds ms up to a whole slice. For example, 500 gives 25
        // slices.
        for (long t = 0; t < ms; t += 20)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Pulls the scroller's current position into the view after each slice.
            strip.computeScroll();
        }
    }

    @Test
    public void theStripScrollsToItsEndThenBack()
    {
        SearchResourceActivity screen = Robolectric.buildActivity(SearchResourceActivity.class).setup().get();
        run(screen.scrollView, 500);
        // The largest possible scroll offset: the child's width minus the strip's visible width.
        int end = screen.scrollView.getChildAt(0).getWidth() - screen.scrollView.getWidth();
        assertEquals(end, screen.scrollView.getScrollX());
        // Running for SCROLL_BACK_DELAY after reaching the end brings the strip back to offset 0.
        run(screen.scrollView, SearchResourceActivity.SCROLL_BACK_DELAY);
        assertEquals(0, screen.scrollView.getScrollX());
    }

    @Test
    public void dismissingTheTransferDialogIsHandledOnce()
    {
        List<String> dismissed = new ArrayList<>();
        // A plain Activity is enough to host the dialog.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = new BookDocumentTransfer(screen, () -> dismissed.add("dismissed")).show("Sent to the shelf");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any posted dismiss work before the count. A single entry shows the callback
        // ran exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dismissed"), dismissed);
    }

    @Test
    public void aChapterResponseLeavesTheScreenAsItWas()
    {
        SearchChapterActivity screen = Robolectric.buildActivity(SearchChapterActivity.class).setup().get();
        // A 200 response is handed straight to the handler, with no network call.
        screen.responseHandler.deliver("http://127.0.0.1/chapter", new PathResponse(200, "chapter 1"));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
