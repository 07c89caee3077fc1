/*
 * Queues files with the system DownloadManager and keeps each queued DownloadBean in a static
 * list, so a repeated request reuses its earlier download id instead of enqueuing again.
 * downloadOver removes and returns the bean for a finished id. lastDownloadId holds the id of the
 * latest request until any completion resets it.
 */
package com.android.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.chaoxing.fanya.common.model.DownloadBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadUtils {
	
	private static List<DownloadBean> list_download = new ArrayList<DownloadBean>();
	
	/** 上次要下载的唯一id */
	public static long lastDownloadId = -1;
	
	/**
	 * 下载
	 * 
	 * @param downloadBean 下载信息
	 * @return 下载id
	 */
	public static synchronized long addDownload(Context context,DownloadBean downloadBean) {
		if (downloadBean == null) {
			return -1;
		}
		for (DownloadBean temp : list_download) {
			// Matching uses DownloadBean.equals. On a match, the id stored on the listed bean is
			// returned, not one from the argument.
			if (downloadBean.equals(temp)) {
				// 使用过的id
				lastDownloadId = temp.downloadId;
				return lastDownloadId;
			}
		}
		lastDownloadId = addNewDownload(context, downloadBean);
		return lastDownloadId;
	}

	private static long addNewDownload(Context context,
			DownloadBean downloadBean) {
		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(downloadBean.downloadUrl));
		request.setDestinationUri(Uri.fromFile(downloadBean.filePath));
		request.setMimeType(MimeTypes.getMIMETypeByFileType(downloadBean.fileType));
		long downloadId = downloadManager.enqueue(request);
		// The id is written onto the bean before it is listed, so later lookups by id can find it.
		downloadBean.downloadId = downloadId;
		list_download.add(downloadBean);
		return downloadId;
	}

	public static synchronized DownloadBean downloadOver(long downloadId) {
		// Reset on every completion, even for an id that is not in the list; in that case null is
		// returned.
		lastDownloadId = -1;
		for (int i = list_download.size() - 1; i >= 0; i--) {
			if (list_download.get(i).downloadId == downloadId) {
				return list_download.remove(i);
			}
		}
		return null;
	}

}
