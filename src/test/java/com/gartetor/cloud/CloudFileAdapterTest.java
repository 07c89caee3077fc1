/*
 * Checks that CloudFileAdapter rebinds a reused row to the new file's download. A listener is
 * tracked for "b.txt" and set to 50 of 100 before the adapter exists. A row is built for "a.txt",
 * then passed back as convertView for "b.txt". A later progress update must reach that same
 * TextView.
 */
package com.gartetor.cloud;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.chaoxing.download.DownloadListener;
import com.chaoxing.download.DownloadViewBinder;
import com.gartetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudFileAdapterTest
{
    @Test
    public void recycledRowShowsTheNewFilesDownload()
    {
        List<CloudFile> files = new ArrayList<>();
        for (String id : new String[] {"a.txt", "b.txt"})
        {
            CloudFile file = new CloudFile();
            file.setId(id);
            file.setName(id);
            files.add(file);
        }
        DownloadListener downloadB = DownloadViewBinder.track("b.txt");
        downloadB.onProgress(50, 100);

        CloudFileAdapter adapter = new CloudFileAdapter(RuntimeEnvironment.getApplication(), files);
        View row = adapter.getView(0, null, null);
        TextView progress = row.findViewById(R.id.tvFileProgress);
        // a.txt has no tracked download, so its progress text is empty.
        assertEquals("", progress.getText().toString());

        adapter.getView(1, row, null);
        assertEquals("50%", progress.getText().toString());
        // The recycled row now follows b.txt's listener, so 75 of 100 shows as 75% without another
        // getView.
        downloadB.onProgress(75, 100);
        assertEquals("75%", progress.getText().toString());
    }
}
