/*
 * Shows one CloudFile row and starts its download. The host sets the shelf helper and delete
 * listener, then calls showFile for each file. A click on add registers the file id with
 * DownloadViewBinder.track, binds this view, and hands the tracked listener to
 * CloudFileShelfHelper.addToShelf. While bound, the DownloadListener methods write the download's
 * state into the progress text.
 */
package com.gartetor.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoxing.dao.BookDao;
import com.chaoxing.download.DownloadListener;
import com.chaoxing.download.DownloadViewBinder;
import com.gartetor.R;
import com.gartetor.cloud.CloudFile;
import com.gartetor.cloud.CloudFileShelfHelper;

/**
 * A row of a disk's file list: the name, and for a file the download progress and the actions that
 * add it to the bookshelf or delete it. While DownloadViewBinder binds it, it shows that file's
 * download.
 */
public class CloudFileView extends LinearLayout implements DownloadListener
{
    private CloudFile cloudFile;
    private BookDao bookDao;
    private CloudFileShelfHelper shelfHelper;
    private OnFileDeleteListener onDeleteListener;

    private TextView nameView;
    private TextView progressView;
    private View addButton;
    private View deleteButton;

    public CloudFileView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The layout must contain these four ids, or the listener setup below throws.
        nameView = findViewById(R.id.tvFileName);
        progressView = findViewById(R.id.tvFileProgress);
        addButton = findViewById(R.id.btnAddToShelf);
        deleteButton = findViewById(R.id.btnDeleteFile);
        addButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // track runs before bind so bind finds the zeroed entry and calls onProgress(0,
                // 0), which shows a blank since total is 0.
                DownloadListener listener = DownloadViewBinder.track(cloudFile.getId());
                DownloadViewBinder.bind(cloudFile.getId(), CloudFileView.this);
                // showFile and setFileDownload must have run before a click, or cloudFile or
                // shelfHelper is null.
                shelfHelper.addToShelf(cloudFile, listener);
            }
        });
        deleteButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only forwards the row's file; the host's listener does the deleting and must be
                // set.
                onDeleteListener.onFileDelete(cloudFile);
            }
        });
    }

    public CloudFile getCloudFile()
    {
        return cloudFile;
    }

    public void setBookDao(BookDao bookDao)
    {
        this.bookDao = bookDao;
    }

    public void showFile(CloudFile file)
    {
        cloudFile = file;
        nameView.setText(file.getName());
        // Directories get neither action.
        int actions = file.isDirectory() ? GONE : VISIBLE;
        addButton.setVisibility(actions);
        deleteButton.setVisibility(actions);
        // A file still downloading keeps its current text for the bound view to update; any other
        // file starts blank.
        if (!DownloadViewBinder.isDownloading(file.getId()))
        {
            progressView.setText("");
        }
    }

    public void setFileDownload(CloudFileShelfHelper shelfHelper)
    {
        this.shelfHelper = shelfHelper;
    }

    public void setOnDeleteListener(OnFileDeleteListener onDeleteListener)
    {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public void onProgress(long done, long total)
    {
        // Multiplying before dividing keeps whole percents: 4096 of 8192 gives "50%"; a total of 0
        // or -1 shows blank.
        progressView.setText(total > 0 ? done * 100 / total + "%" : "");
    }

    @Override
    public void onFinished()
    {
        progressView.setText(R.string.cloud_downloaded);
    }

    @Override
    public void onFailed()
    {
        progressView.setText(R.string.cloud_download_failed);
    }

    /**
     * Callback for the delete button, handed the row's file.
     */
    public interface OnFileDeleteListener
    {
        void onFileDelete(CloudFile file);
    }
}
