/*
 * Covers three static helper classes in one test: file reading and name splitting, date parsing
 * and formatting, and byte array merging. Each is checked on normal input and on an input that
 * must give null.
 */
package com.landicorp.android.band.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BandUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesDatesAndArrays() throws Exception {
        File file = tmp.newFile("a.bin");
        // 3000 bytes with a non-zero last byte, so a read that stopped early or dropped the tail
        // would not match.
        byte[] bytes = new byte[3000];
        bytes[2999] = 7;
        Files.write(file.toPath(), bytes);
        assertArrayEquals(bytes, LDFileUtils.readFile2Bytes(file.getPath()));
        // A missing file gives null rather than throwing.
        assertNull(LDFileUtils.readFile2Bytes(new File(tmp.getRoot(), "missing").getPath()));
        // Only the last extension is removed ("a.tar.gz" becomes "a.tar"), and the directory part
        // is dropped.
        assertEquals("a.tar", LDFileUtils.getFileNameWithNOExt("dir/a.tar.gz"));
        assertEquals("a.tar.gz", LDFileUtils.getFileNameWithExt("dir/a.tar.gz"));

        Date date = DateUtils.stringToDate("2017-09-06", "yyyy-MM-dd");
        // Reformatting in a different order shows day, month and year each landed in the right
        // field.
        assertEquals("06.09.2017", new SimpleDateFormat("dd.MM.yyyy").format(date));
        // Text that does not fit the pattern gives null.
        assertNull(DateUtils.stringToDate("06/09/2017", "yyyy-MM-dd"));
        // The expected value is built with the same pattern from the current date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, DateUtils.currentDateWithFormat("yyyy-MM-dd"));

        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7},
                ArraysUtils.mergeByteArray(new byte[]{1, 2, 3}, new byte[]{4, 5, 6, 7}));
        // A null first array gives null rather than the other array.
        assertNull(ArraysUtils.mergeByteArray(null, new byte[]{1}));
    }
}
