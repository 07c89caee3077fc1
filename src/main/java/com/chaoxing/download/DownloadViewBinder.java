package com.chaoxing.download;

import java.util.HashMap;
import java.util.Map;

/**
 * Ties running downloads, by file id, to the views that show them. A view bound to an id gets that
 * download's last progress at once and its later calls. Used on the main thread.
 */
public class DownloadViewBinder
{
    private static final Map<String, long[]> progress = new HashMap<String, long[]>();
    private static final Map<String, DownloadListener> views = new HashMap<String, DownloadListener>();

    public static boolean isDownloading(String id)
    {
        return progress.containsKey(id);
    }

    public static void bind(String id, DownloadListener view)
    {
        views.put(id, view);
        long[] last = progress.get(id);
        if (last != null)
        {
            view.onProgress(last[0], last[1]);
        }
    }

    public static void unbind(String id, DownloadListener view)
    {
        if (views.get(id) == view)
        {
            views.remove(id);
        }
    }

    /**
     * Marks the id as downloading and gives the listener for its download, which hands each call on
     * to the view bound to the id.
     */
    public static DownloadListener track(final String id)
    {
        progress.put(id, new long[2]);
        return new DownloadListener()
        {
            @Override
            public void onProgress(long done, long total)
            {
                progress.put(id, new long[] {done, total});
                DownloadListener view = views.get(id);
                if (view != null)
                {
                    view.onProgress(done, total);
                }
            }

            @Override
            public void onFinished()
            {
                progress.remove(id);
                DownloadListener view = views.remove(id);
                if (view != null)
                {
                    view.onFinished();
                }
            }

            @Override
            public void onFailed()
            {
                progress.remove(id);
                DownloadListener view = views.remove(id);
                if (view != null)
                {
                    view.onFailed();
                }
            }
        };
    }
}
