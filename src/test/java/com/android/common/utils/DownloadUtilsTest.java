/*
 * Checks that DownloadUtils.addDownload passes a DownloadBean to the system DownloadManager and
 * records the returned id both on the bean and in the static lastDownloadId. It also checks that
 * downloadOver later hands that bean back and clears the id. The Robolectric shadow of
 * DownloadManager keeps every enqueued request, so a request's URI, destination and MIME type can
 * be read back by id.
 */
package com.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.chaoxing.fanya.common.model.DownloadBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {

    /**
     * Fills only the fields the download reads; with fileType "pdf" the queued request is expected
     * to carry the MIME type application/pdf.
     */
    private static DownloadBean bean(String url, File file) {
        DownloadBean bean = new DownloadBean();
        bean.downloadUrl = url;
        bean.filePath = file;
        bean.fileType = "pdf";
        return bean;
    }

    @Test
    public void aDownloadIsQueuedOnceAndEndsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        File file = new File(app.getFilesDir(), "a.pdf");
        DownloadBean first = bean("http://127.0.0.1/a.pdf", file);

        long id = DownloadUtils.addDownload(app, first);
        assertEquals(id, first.downloadId);
        assertEquals(id, DownloadUtils.lastDownloadId);
        DownloadManager.Request request = manager.getRequest(id);
        assertEquals(Uri.parse("http://127.0.0.1/a.pdf"), shadowOf(request).getUri());
        assertEquals(Uri.fromFile(file), shadowOf(request).getDestination());
        assertEquals("application/pdf", shadowOf(request).getMimeType());

        // A second bean for the same URL and file gets the first id back and queues nothing, so
        // the request count stays at 1; a null bean gives -1.
        assertEquals(id, DownloadUtils.addDownload(app, bean("http://127.0.0.1/a.pdf", file)));
        assertEquals(1, manager.getRequestCount());
        assertEquals(-1, DownloadUtils.addDownload(app, null));

        // downloadOver returns the very bean stored for the id and resets lastDownloadId to -1; a
        // second call for the same id finds nothing and returns null.
        assertSame(first, DownloadUtils.downloadOver(id));
        assertEquals(-1, DownloadUtils.lastDownloadId);
        assertNull(DownloadUtils.downloadOver(id));
    }
}
