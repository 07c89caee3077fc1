/*
 * Answers WebView requests from local files: a URL maps to baseDir/ppt/<host>/<path>, canHandle
 * reports whether that file exists, and getResponse streams it with a MIME type chosen from its
 * extension.
 */
package com.chaoxing.webview.ppt;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.android.common.utils.MimeTypes;
import com.chaoxing.util.AppPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * PPT资源缓存：AppPaths.baseDir/ppt/主机名/路径 存在时，用它回答该URL
 */
public class PptResourceCache {

	public static boolean canHandle(String url) {
		return canHandle(Uri.parse(url));
	}

	public static boolean canHandle(Uri uri) {
		return cachedFile(uri).isFile();
	}

	public static WebResourceResponse getResponse(Context context, String url) {
		return getResponse(context, Uri.parse(url));
	}

	public static WebResourceResponse getResponse(Context context, Uri uri) {
		File file = cachedFile(uri);
		try {
			String name = file.getName();
			// The extension is the text after the last dot, e.g. "slide1.png" gives "png"; a name
			// with no dot passes the whole name.
			String type = MimeTypes.getMIMETypeByFileType(name.substring(name.lastIndexOf('.') + 1));
			// The stream is left open for the WebView to read.
			return new WebResourceResponse(type, null, new FileInputStream(file));
		} catch (FileNotFoundException e) {
			// A file that is absent or cannot be opened gives null.
			return null;
		}
	}

	private static File cachedFile(Uri uri) {
		return new File(new File(AppPaths.baseDir + "ppt", String.valueOf(uri.getHost())), String.valueOf(uri.getPath()));
	}
}
