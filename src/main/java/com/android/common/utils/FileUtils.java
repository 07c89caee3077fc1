/*
 * Helpers for files under the app's root folder and for opening them with other apps through a
 * content URI from AppFileProvider. canOpenFileType builds a probe file name from the type and
 * asks the package manager whether any activity, apart from one excluded package, can view that
 * MIME type. openFile launches such a viewer for a real file.
 */
package com.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.chaoxing.fanya.common.FanyaConfig;
import com.gartetor.provider.AppFileProvider;

import java.io.File;
import java.util.List;

public class FileUtils {

	public static boolean canOpenFileType(Context context,String fileType){
		String mimeType = MimeTypes.getMIMETypeByFileType(fileType);
		String ALL_MIME_TYPE = "*/*";
		// A wildcard MIME type returns false before any query is made.
		if(ALL_MIME_TYPE.equals(mimeType)){
			return false;
		}
		File sdDir = Environment.getExternalStorageDirectory();
    	// The probe file need not exist; only its URI and MIME type are used to find handlers.
    	File file = new File(sdDir,"a."+fileType);
		Uri uri = AppFileProvider.getUriForFile(context, "com.chaoxing.mobile.wenzhoushitu.appFileProvider", file);
    	Intent intent = new Intent (Intent.ACTION_VIEW);
    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	intent.setDataAndType(uri, mimeType);
    	PackageManager packageManager = context.getPackageManager();
    	// MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
    	// what startActivity would resolve.
    	List<ResolveInfo> listResolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    	if (listResolveInfo != null) {
             // Iterating backwards lets entries be removed by index without skipping the one
             // after.
             for (int i = listResolveInfo.size() - 1; i >= 0; i--) {
                 if ("com.tencent.mobileqq".equals(listResolveInfo.get(i).activityInfo.packageName)) {
                     listResolveInfo.remove(i);
                 }
             }
     	}
    	if (listResolveInfo == null ||listResolveInfo.isEmpty()) {
    		
    		return false;
		}
		return true;
	}
	
	
	/**
	 * 判断文件夹中是否存在filetype是否存在
	 */
	public static boolean isExistsFile(String filename, String fileType) {
		return getFile(filename,fileType).isFile();
	}

	public static File getFile(String filename, String fileType) {
		String allname = filename + "." + fileType;
		File rootDir = FanyaConfig.DIR_ROOT;
		// Creates the root folder if it is missing, but not the file. isExistsFile uses isFile, so
		// a directory with that name counts as absent.
		if (!rootDir.isDirectory()) {
			rootDir.mkdirs();
		}
		return new File(rootDir, allname);
	}

	/**
	 * 打开文件
	 */
	public static void openFile(Context context,String fileType,File file) {
		Uri uri = AppFileProvider.getUriForFile(context, "com.chaoxing.mobile.wenzhoushitu.appFileProvider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the call work from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, MimeTypes.getMIMETypeByFileType(fileType));
		context.startActivity(intent);
	}
}
