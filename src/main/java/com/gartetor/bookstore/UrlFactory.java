package com.gartetor.bookstore;

import android.net.Uri;

/**
 * The addresses of the app's HTTP API, all on one base URL.
 */
public class UrlFactory
{
    /** The API host: the stand-in server on this machine. */
    public static String baseUrl = "http://127.0.0.1:8380";

    public static String getCloudFileUrl(String fileId)
    {
        return baseUrl + "/cloud/file?id=" + Uri.encode(fileId);
    }

    public static String getCloudRootUrl()
    {
        return baseUrl + "/cloud/root";
    }

    public static String getCloudRecentUrl()
    {
        return baseUrl + "/cloud/recent";
    }

    public static String getCloudHotUrl(int pageIndex, int pageSize)
    {
        return baseUrl + "/cloud/hot?page=" + pageIndex + "&size=" + pageSize;
    }

    public static String getCloudFileListUrl(String diskId, String parentId, String third, int pageIndex, int pageSize)
    {
        return baseUrl + "/cloud/list?disk=" + Uri.encode(diskId) + "&parent=" + Uri.encode(parentId) + "&third=" + Uri.encode(third)
                + "&page=" + pageIndex + "&size=" + pageSize;
    }
}
