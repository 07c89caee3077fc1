/*
 * Renders cloud file rows and keeps each row's download progress tied to the file the row
 * currently shows. When a recycled row moves to another position, its binding to the old file's
 * download is dropped, and a binding is made to the new file's download if one is running. The
 * shelf helper and book DAO set on the adapter are passed into every row, and row delete events
 * are forwarded to one adapter-level listener.
 */
package com.gartetor.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chaoxing.core.ResourceUtil;
import com.chaoxing.dao.BookDao;
import com.chaoxing.download.DownloadViewBinder;
import com.gartetor.cloud.view.CloudFileView;
import com.gartetor.ui.BaseListAdapter;

import java.util.List;

public class CloudFileAdapter extends BaseListAdapter<CloudFile>
{
    /**
     * Passed to every row on each getView, so it must be set before rows are shown.
     */
    private CloudFileShelfHelper shelfHelper;
    private BookDao bookDao;

    private OnDeleteListener onDeleteListener;

    public CloudFileAdapter(Context context, List<CloudFile> objects)
    {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Any convertView that is not a CloudFileView is thrown away and the layout is inflated
        // again, so findViewById below always searches a known row layout.
        if (convertView == null || !(convertView instanceof CloudFileView))
        {
            convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "cloud_file_list_item"), null);
        }
        CloudFile file = items.get(position);
        CloudFileView fileView = convertView.findViewById(ResourceUtil.getId(context, "cloudFileView"));
        CloudFile itemFile = fileView.getCloudFile();
        // itemFile不为空：复用的convertView
        if (itemFile != null)
        {
            // Only a running download has a binding to release. Without this, a reused row could
            // go on receiving progress for the file it showed before.
            if (DownloadViewBinder.isDownloading(itemFile.getId()))
            {
                DownloadViewBinder.unbind(itemFile.getId(), fileView);
            }
        }
        // A row, new or recycled, picks up progress for a file that is already downloading.
        if (DownloadViewBinder.isDownloading(file.getId()))
        {
            DownloadViewBinder.bind(file.getId(), fileView);
        }
        fileView.setBookDao(bookDao);
        fileView.showFile(file);
        fileView.setFileDownload(shelfHelper);
        // A new listener is made on every bind, but it reads onDeleteListener only when a delete
        // happens. A listener set after rows are visible still receives the event, and a null
        // listener drops it.
        fileView.setOnDeleteListener(new CloudFileView.OnFileDeleteListener()
        {
            @Override
            public void onFileDelete(CloudFile fileDelete)
            {
                if (onDeleteListener != null)
                {
                    onDeleteListener.onDelete(fileDelete);
                }
            }
        });
        return convertView;
    }

    public CloudFileShelfHelper getShelfHelper()
    {
        return shelfHelper;
    }

    public void setShelfHelper(CloudFileShelfHelper shelfHelper)
    {
        this.shelfHelper = shelfHelper;
    }

    public BookDao getBookDao()
    {
        return bookDao;
    }

    public void setBookDao(BookDao bookDao)
    {
        this.bookDao = bookDao;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener)
    {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener
    {
        void onDelete(CloudFile file);
    }

}
