package com.chaoxing.download;

/**
 * Hears one book download, on the main thread.
 */
public interface DownloadListener
{
    void onProgress(long done, long total);

    void onFinished();

    void onFailed();
}
