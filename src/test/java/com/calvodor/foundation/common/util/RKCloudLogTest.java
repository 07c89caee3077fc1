/*
 * Checks how RKCloudLog routes a message. With debug on, a level method writes to logcat, the
 * callback and today's dated file, and older log files are pruned. With debug off, only an
 * explicit log(level, ...) call reaches the callback. setUp closes any open log file through
 * reflection and installs a recording callback. tearDown resets debug and the callback, because
 * both are static.
 */
package com.calvodor.foundation.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RKCloudLogTest {

    private final List<String> calls = new ArrayList<String>();
    /**
     * The test looks here for the day-named log files that RKCloudLog writes and prunes.
     */
    private final File logDir = new File(Environment.getExternalStorageDirectory(),
            "Android/data/com.gartetor/com.calvodor.foundation.sdk/log");

    /**
     * Builds a day's file name, for example day(0) for today and day(-10) for ten days back, both
     * in the form yyyy-MM-dd.log. Locale.US keeps the digits ASCII.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()) + ".log";
    }

    @Before
    public void setUp() throws Exception {
        // the open log file outlives a test in the same sandbox; start on this test's storage
        Method close = RKCloudLog.class.getDeclaredMethod("closeLogFile");
        close.setAccessible(true);
        close.invoke(null);
        RKCloudLog.setContext(RuntimeEnvironment.getApplication());
        RKCloudLog.setRKCloudLogCallBack((level, tag, msg) -> calls.add(level + "|" + tag + "|" + msg));
    }

    @After
    public void tearDown() {
        RKCloudLog.setDebug(false);
        RKCloudLog.setRKCloudLogCallBack(null);
    }

    @Test
    public void aLevelLogGoesToLogcatTheCallbackAndTodaysFile() throws Exception {
        // mkdirs returns true only if it created the directory, so this also checks that the test
        // starts without an existing log directory.
        assertTrue(logDir.mkdirs());
        // One-byte files dated 10 and 9 days back are there for pruning to act on.
        Files.write(new File(logDir, day(-10)).toPath(), new byte[1]);
        Files.write(new File(logDir, day(-9)).toPath(), new byte[1]);
        RKCloudLog.setDebug(true);
        RKCloudLog.i("T", "hello");

        ShadowLog.LogItem item = ShadowLog.getLogsForTag("T").get(0);
        assertEquals(Log.INFO, item.type);
        assertTrue(item.msg.endsWith(" : hello"));
        // The callback gets the same formatted message logcat got, which ends in " : hello", with
        // the level and the tag.
        assertEquals(Log.INFO + "|T|" + item.msg, calls.get(0));
        String file = new String(Files.readAllBytes(new File(logDir, day(0)).toPath()), StandardCharsets.UTF_8);
        // Each line in the file has the form "(tag): message" and ends with a newline.
        assertTrue(file.contains("(T): " + item.msg + "\n"));
        // The 10-day-old file is gone and the 9-day-old one is kept, which places the pruning
        // cutoff between those two ages.
        assertFalse(new File(logDir, day(-10)).exists());
        assertTrue(new File(logDir, day(-9)).exists());

        RKCloudLog.e("E", "failed", new IllegalStateException());
        // The overload that takes a throwable still reports ERROR to the callback, as its second
        // entry.
        assertEquals(Log.ERROR + "|E|" + ShadowLog.getLogsForTag("E").get(0).msg, calls.get(1));
    }

    @Test
    public void withDebugOffLogReachesOnlyTheCallback() {
        RKCloudLog.setDebug(false);
        RKCloudLog.log(Log.WARN, "Q", "quiet");
        RKCloudLog.i("Q", "dropped");
        // The explicit-level call reached the callback, and i() with debug off was dropped
        // completely.
        assertEquals(List.of(Log.WARN + "|Q|quiet"), calls);
        assertTrue(ShadowLog.getLogsForTag("Q").isEmpty());
        // No log file is created for today when debug is off.
        assertFalse(new File(logDir, day(0)).exists());
    }
}
