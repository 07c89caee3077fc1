/*
 * Builds the app's external-storage base path, "gartetor" with a trailing slash, so callers append
 * names directly.
 */
package com.chaoxing.util;

import android.os.Environment;

import java.io.File;

public class AppPaths {

	/** 应用在外部存储上的根目录，以"/"结尾 */
	public static String baseDir = new File(Environment.getExternalStorageDirectory(), "gartetor").getPath() + "/";
}
