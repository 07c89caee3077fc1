/*
 * Maps a file extension to a MIME type through a fixed table that is filled once when the class
 * loads. Any extension that is not in the table gets the wildcard type.
 */
package com.android.common.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MimeTypes {

	private static final String ALL_MIME_TYPE = "*/*";

	/**
	 * Keys are lower-case extensions without the dot. The static block is the only writer, so
	 * after class loading the map is only read.
	 */
	private static final Map<String, String> TYPES = new HashMap<String, String>();

	static {
		TYPES.put("txt", "text/plain");
		TYPES.put("htm", "text/html");
		TYPES.put("html", "text/html");
		TYPES.put("xml", "text/xml");
		TYPES.put("pdf", "application/pdf");
		TYPES.put("doc", "application/msword");
		TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		TYPES.put("xls", "application/vnd.ms-excel");
		TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		TYPES.put("ppt", "application/vnd.ms-powerpoint");
		TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		TYPES.put("epub", "application/epub+zip");
		TYPES.put("zip", "application/zip");
		TYPES.put("rar", "application/x-rar-compressed");
		TYPES.put("apk", "application/vnd.android.package-archive");
		TYPES.put("jpg", "image/jpeg");
		TYPES.put("jpeg", "image/jpeg");
		TYPES.put("png", "image/png");
		TYPES.put("gif", "image/gif");
		TYPES.put("bmp", "image/bmp");
		TYPES.put("mp3", "audio/mpeg");
		TYPES.put("wav", "audio/x-wav");
		TYPES.put("amr", "audio/amr");
		TYPES.put("mp4", "video/mp4");
		TYPES.put("3gp", "video/3gpp");
		TYPES.put("avi", "video/x-msvideo");
		TYPES.put("flv", "video/x-flv");
	}

	/**
	 * 按扩展名（不带点，不区分大小写）取MIME类型，未知或为null时返回ALL_MIME_TYPE
	 */
	public static String getMIMETypeByFileType(String fileType) {
		// Lower-casing with Locale.US keeps the key the same under locales with other case rules,
		// so "PDF" finds "pdf" and gives application/pdf. A null extension skips the lookup.
		String type = fileType == null ? null : TYPES.get(fileType.toLowerCase(Locale.US));
		return type == null ? ALL_MIME_TYPE : type;
	}
}
