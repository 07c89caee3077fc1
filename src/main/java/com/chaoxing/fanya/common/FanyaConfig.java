/*
 * Names the app's root folder on external storage, "fanya", where FileLogger keeps its log folder.
 */
package com.chaoxing.fanya.common;

import android.os.Environment;

import java.io.File;

public class FanyaConfig {

	/** 文件保存的根目录 */
	public static File DIR_ROOT = new File(Environment.getExternalStorageDirectory(), "fanya");
}
