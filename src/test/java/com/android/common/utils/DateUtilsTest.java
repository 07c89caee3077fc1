/*
 * Pins DateUtils texts: relative times against the current moment, and fixed patterns for one
 * local timestamp.
 */
package com.android.common.utils;

import static org.junit.Assert.assertEquals;

import com.chaoxing.core.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void timeAgoTexts() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // Today gives the word 今天; another day gives a date, as in fixedPatterns.
        assertEquals("今天", DateUtils.getDateStr(now));
        assertEquals("1分钟内", DateUtils.getDateToNow(now));
        // Each offset adds one second so the elapsed time lies just past its boundary: 5 minutes 1
        // second reads 5分钟前, and 180 minutes 1 second reads 3小时前.
        assertEquals("5分钟前", DateUtils.getDateToNow(now - 5 * MINUTE - 1000));
        assertEquals("1小时前", DateUtils.getDateToNow(now - 60 * MINUTE - 1000));
        assertEquals("3小时前", DateUtils.getDateToNow(now - 180 * MINUTE - 1000));
        assertEquals("2天前", DateUtils.getDateToNow(now - 2 * 24 * 60 * MINUTE - 1000));
        assertEquals("1个月前", DateUtils.getDateToNow(now - 45 * 24 * 60 * MINUTE));
        // A zero timestamp gives an empty string, not a text.
        assertEquals("", DateUtils.getDateToNow(0));
    }

    @Test
    public void fixedPatterns() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's milliseconds, so the 42 added next shows as the
        // zero-padded 042 at the end of getDateTimeMillis.
        c.clear();
        c.set(2023, Calendar.MARCH, 5, 14, 7, 9);
        long t = c.getTimeInMillis() + 42;
        assertEquals("2023-03-05", DateUtils.getDateStr(t));
        assertEquals("03-05 14:07", DateUtils.getDateTime(t));
        assertEquals("2023-03-05 14:07", DateUtils.getDateTimeStr(t));
        assertEquals("20230305", DateUtils.getDateTimeByDay(t));
        assertEquals("20230305140709042", DateUtils.getDateTimeMillis(t));
        // Month and day are not zero-padded in this pattern, unlike the others.
        assertEquals("2023年3月5日 14:07", DateUtils.getDateForNoteStr(t));
        assertEquals("", DateUtils.getDateForNoteStr(0));
    }
}
