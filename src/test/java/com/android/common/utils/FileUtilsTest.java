/*
 * Checks how FileUtils decides whether a file type can be opened, and how it opens a file. setUp
 * registers two ACTION_VIEW activities in the shadow package manager, one for application/pdf and
 * one for application/msword under a different package. The results of canOpenFileType therefore
 * follow from which package handles which type. openFile is expected to start a view intent that
 * carries a content URI from the app's FileProvider, with read access granted. A second test pins
 * the folder and name that getFile builds.
 */
package com.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.chaoxing.fanya.common.FanyaConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The PDF reader registered here is the one that makes "pdf" openable in the test below.
        viewer(pm, new ComponentName("com.example.reader", "com.example.reader.View"), "application/pdf");
        viewer(pm, new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.View"), "application/msword");
    }

    /**
     * Registers the component together with an ACTION_VIEW filter in the default category for one
     * MIME type. An implicit view intent with a type resolves only to activities declared this
     * way.
     */
    private static void viewer(ShadowPackageManager pm, ComponentName name, String mimeType) throws Exception {
        pm.addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(mimeType);
        pm.addIntentFilterForActivity(name, filter);
    }

    // One test for every provider call: FileProvider caches an authority's roots for the whole run,
    // while each test gets its own external storage folder.
    @Test
    public void typesWithAnotherViewerOpenThroughAReadableContentUri() throws Exception {
        // Upper-case "PDF" still resolves, so the type is matched without regard to case. No
        // viewer is registered for xyz or mp3, and doc is refused even though a msword viewer is
        // registered.
        assertTrue(FileUtils.canOpenFileType(app, "PDF"));
        assertFalse(FileUtils.canOpenFileType(app, "xyz"));
        assertFalse(FileUtils.canOpenFileType(app, "mp3"));
        assertFalse(FileUtils.canOpenFileType(app, "doc"));

        // The file goes under external storage, which is where the provider is expected to serve
        // it from; mkdirs must succeed, so this test starts with no docs folder.
        File file = new File(Environment.getExternalStorageDirectory(), "docs/a.pdf");
        assertTrue(file.getParentFile().mkdirs());
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        FileUtils.openFile(app, "pdf", file);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // A content URI under the provider authority, not a file URI.
        // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read it, and FLAG_ACTIVITY_NEW_TASK is
        // required when an activity is started from an application context.
        assertEquals("content", started.getData().getScheme());
        assertEquals("com.chaoxing.mobile.wenzhoushitu.appFileProvider", started.getData().getAuthority());
        assertEquals("application/pdf", started.getType());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The viewer reads the file back through the provider.
        try (Cursor cursor = app.getContentResolver().query(started.getData(), null, null, null, null)) {
            // Querying the URI shows the provider resolves it back to the same file: its display
            // name, and the size of the 3 bytes written above.
            assertTrue(cursor.moveToFirst());
            assertEquals("a.pdf", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void filesAreKeptInTheRootFolder() throws Exception {
        // getFile joins the name and the type with a dot under FanyaConfig.DIR_ROOT. isExistsFile
        // changes from false to true once the file is created, so its answer follows the disk.
        File file = FileUtils.getFile("book", "epub");
        assertEquals(new File(FanyaConfig.DIR_ROOT, "book.epub"), file);
        assertFalse(FileUtils.isExistsFile("book", "epub"));
        assertTrue(file.createNewFile());
        assertTrue(FileUtils.isExistsFile("book", "epub"));
    }
}
