/*
 * Adds a book to the shelf, then streams its pdzUrl over HTTP on a new thread into the bound
 * activity's files/books/<ssid>, posting progress, completion or failure to the listener through
 * that activity's runOnUiThread. bind must have been called with an activity before download,
 * since both the file path and the main-thread posts come from it. The activity is read once per
 * download, so a later unbind or rebind does not change where a running download writes or posts.
 */
package com.chaoxing.download.manager;

import android.app.Activity;

import com.chaoxing.dao.ShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Puts books on the shelf and downloads their files into the activity's files folder, "books/<ssid>",
 * telling the listener of the progress on the main thread.
 */
public class BookDownloadManager
{
    /**
     * Set by bind, cleared by unbind; download reads it at call time.
     */
    private Activity activity;

    public void bind(Activity activity)
    {
        this.activity = activity;
    }

    public void unbind()
    {
        activity = null;
    }

    /**
     * Records the book on the shelf at once, then downloads book.pdzUrl on a background thread.
     */
    public void download(final Book book, ShelfDao shelfDao, final DownloadListener listener)
    {
        // Written on the calling thread before any network work, so the book is on the shelf even
        // if the download later fails.
        shelfDao.addBook(book);
        // Captured in a final local so the worker thread keeps using this activity even if the
        // field changes meanwhile.
        final Activity host = activity;
        final File file = new File(new File(host.getFilesDir(), "books"), book.ssid);
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // The result is not checked; if the folder cannot be made, opening the
                    // FileOutputStream throws an IOException and the failure path runs.
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(book.pdzUrl).openConnection();
                    // -1 when the server sends no length; the listener then receives -1 as total.
                    final long total = conn.getContentLengthLong();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    // try-with-resources closes both streams before the finally block disconnects.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file))
                    {
                        for (int n; (n = in.read(buffer)) != -1;)
                        {
                            out.write(buffer, 0, n);
                            done += n;
                            // Copied into a final local for the Runnable; with reads of up to 8192
                            // bytes, a 20000-byte body posts at least three progress calls, the
                            // last with done 20000.
                            final long progress = done;
                            tell(host, listener, new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    listener.onProgress(progress, total);
                                }
                            });
                        }
                    }
                    finally
                    {
                        conn.disconnect();
                    }
                    // Posted only after the streams are closed and the connection dropped, so the
                    // file is complete when the listener hears of it.
                    tell(host, listener, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onFinished();
                        }
                    });
                }
                catch (IOException e)
                {
                    // Any IOException, from connecting, reading or writing, lands here: the
                    // partial file is deleted so no truncated book stays at the path, and failure
                    // is reported.
                    e.printStackTrace();
                    file.delete();
                    tell(host, listener, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onFailed();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * With a null listener nothing is posted; otherwise the call runs on the main thread, after
     * earlier posts from the same download.
     */
    private static void tell(Activity host, DownloadListener listener, Runnable call)
    {
        if (listener != null)
        {
            host.runOnUiThread(call);
        }
    }
}
