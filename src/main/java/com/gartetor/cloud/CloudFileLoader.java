/*
 * Loads paged cloud file lists into a list and adapter owned by the caller, and reports each
 * finished load to a listener. A plain load replaces the list with page one, and an append load
 * adds the next page. The PageInfo from the last successful load decides hasMore. setFiles and
 * setAdapter must be called before any load, because the completion callback writes to both.
 */
package com.gartetor.cloud;

import android.view.View;

import com.gartetor.document.PageInfo;
import com.gartetor.task.SimpleAsyncTaskListener;
import com.gartetor.ui.BaseListAdapter;

import java.util.List;

public class CloudFileLoader
{
    private CloudFileListTask task;
    /**
     * PageInfo from the last successful load. It is null before any load and after a non-append
     * load that returned nothing.
     */
    private PageInfo result;
    private List<CloudFile> files;
    private BaseListAdapter<CloudFile> adapter;
    private View emptyView;
    private LoadListener loadListener;

    public CloudFileLoader()
    {
    }

    public void load(String url)
    {
        load(url, false);
    }

    public void load(String url, final boolean append)
    {
        // a new load starts only when no earlier one is still running
        if (task == null || task.isFinished())
        {
            task = new CloudFileListTask();
            task.setAsyncTaskListener(new SimpleAsyncTaskListener()
            {
                @Override
                public void onPostExecute(Object result)
                {
                    // A non-append load clears the list and its page info before the result is
                    // checked, so a null result leaves it empty with no next page.
                    if (!append)
                    {
                        CloudFileLoader.this.result = null;
                        files.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (result != null)
                    {
                        CloudFileLoader.this.result = (PageInfo) result;
                        // task is read at callback time. It still refers to this task because no
                        // new one can start until this one finishes.
                        List<CloudFile> data = task.getFileList();
                        if (data != null)
                        {
                            files.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (emptyView != null)
                    {
                        // The progress view is hidden after every load, whether or not it
                        // succeeded.
                        emptyView.setVisibility(View.GONE);
                    }
                    if (loadListener != null)
                    {
                        loadListener.onDataReady();
                    }
                }
            });
            task.execute(url);
        }
    }

    public boolean loadNextPage(String url)
    {
        if (hasMore())
        {
            load(url, true);
            return true;
        }
        // When there is no next page, the listener is still called, so the list view can stop its
        // loading footer.
        if (loadListener != null)
        {
            loadListener.onDataReady();
        }
        return false;
    }

    public boolean hasMore()
    {
        // Example: page 2 of 3 gives true, page 3 of 3 gives false, and no result gives false.
        return result != null && result.getPageIndex() < result.getPageCount();
    }

    public void setFiles(List<CloudFile> files)
    {
        this.files = files;
    }

    public void setAdapter(BaseListAdapter<CloudFile> adapter)
    {
        this.adapter = adapter;
    }

    public void setEmptyView(View emptyView)
    {
        this.emptyView = emptyView;
    }

    public void setLoadListener(LoadListener loadListener)
    {
        this.loadListener = loadListener;
    }

    public PageInfo getResult()
    {
        return result;
    }

    public interface LoadListener
    {
        public void onDataReady();
    }
}
