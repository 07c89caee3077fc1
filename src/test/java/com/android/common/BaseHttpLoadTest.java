/*
 * Runs real loads of BaseHttpLoadActivity and BaseHttpLoadFragment. Each step sets what the worker
 * returns, starts a load, waits in finish, then checks the success callback or the overlay's
 * message and retry button. The expected rules are: a null result shows error_data with retry,
 * success hides the overlay, retry repeats the last load, and with no network error_network is
 * shown without starting the loader.
 */
package com.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.android.common.content.AsyncLoader;
import com.gartetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpLoadTest {

    public static class LoadActivity extends BaseHttpLoadActivity<Void, String> {
        /**
         * Volatile because the test thread writes it while the loader's worker thread reads it in
         * doInBackground.
         */
        volatile String next;
        boolean ownError;
        /**
         * Stays -1 until loadSuccess has run.
         */
        int loadedPos = -1;
        String loaded;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.loading_view);
        }

        @Override
        protected String doInBackground(int pos) {
            return next;
        }

        @Override
        protected void loadSuccess(int pos, String result) {
            loadedPos = pos;
            loaded = result;
        }

        /**
         * When true, a null result leaves the overlay with no visible message, which the last step
         * of the activity test expects.
         */
        @Override
        protected boolean loadErrorData() {
            return ownError;
        }
    }

    public static class LoadFragment extends BaseHttpLoadFragment<Void, String> {
        volatile String next;
        String loaded;

        @Override
        protected String doInBackground() {
            return next;
        }

        @Override
        protected void loadSuccess(String result) {
            loaded = result;
        }
    }

    /** Waits for the worker, then lets the main looper deliver its result. */
    private static void finish(AsyncLoader<?, ?, ?> loader) throws InterruptedException {
        // Polls for at most 1000 rounds of 5 ms, about five seconds. It idles the main looper each
        // round so the worker's posted result reaches the callbacks.
        for (int i = 0; i < 1000 && loader.isRunning(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loader.isRunning());
    }

    /**
     * Returns null when the info text is hidden, so a test can tell no message apart from an empty
     * one.
     */
    private static String message(View root) {
        TextView info = root.findViewById(R.id.info);
        return info.getVisibility() == View.VISIBLE ? info.getText().toString() : null;
    }

    @Test
    public void activityLoadShowsTheResultOrAnErrorWithRetry() throws Exception {
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        View overlay = activity.findViewById(R.id.loading_view);
        View retry = activity.findViewById(R.id.retry);

        activity.next = "page 3";
        activity.load(3);
        finish(activity.loader);
        assertEquals(3, activity.loadedPos);
        assertEquals("page 3", activity.loaded);
        // Success leaves the overlay INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        activity.next = null;
        activity.load(2);
        finish(activity.loader);
        assertEquals(activity.getString(R.string.error_data), message(overlay));
        assertEquals(View.VISIBLE, retry.getVisibility());

        activity.next = "page 2";
        // Retry reruns the failed position 2, so loadSuccess receives 2 without another load call.
        retry.performClick();
        finish(activity.loader);
        assertEquals(2, activity.loadedPos);
        assertEquals("page 2", activity.loaded);

        activity.ownError = true;
        activity.next = null;
        activity.load();
        finish(activity.loader);
        assertEquals(null, message(overlay));
    }

    @Test
    public void withoutNetworkNothingLoads() {
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, load returns before the loader starts, so no finish call is
        // needed and loaded stays null.
        shadowOf(cm).setActiveNetworkInfo(null);

        activity.next = "page";
        activity.load();
        assertFalse(activity.loader.isRunning());
        assertEquals(activity.getString(R.string.error_network), message(activity.findViewById(R.id.loading_view)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retry).getVisibility());
        assertEquals(null, activity.loaded);
    }

    @Test
    public void fragmentLoadUsesTheActivitysOverlay() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.loading_view);
        LoadFragment fragment = new LoadFragment();
        // Added without a container, the fragment has no view of its own, so its load uses the
        // overlay in the activity's layout.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "load").commitNow();
        View overlay = activity.findViewById(R.id.loading_view);

        // next is still null, so this first load ends in the data error.
        fragment.load();
        finish(fragment.loader);
        assertEquals(activity.getString(R.string.error_data), message(overlay));

        fragment.next = "list";
        // The retry button belongs to the activity's layout, yet it reruns the fragment's load.
        activity.findViewById(R.id.retry).performClick();
        finish(fragment.loader);
        assertEquals("list", fragment.loaded);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
