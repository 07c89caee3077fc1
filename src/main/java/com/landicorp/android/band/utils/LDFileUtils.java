/*
 * Reads files or streams fully into byte arrays and extracts file names from paths. readFile2Bytes
 * opens the file and delegates to readInputStream2Bytes, and read failures return null instead of
 * throwing.
 */
package com.landicorp.android.band.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作转换工具
 */
public class LDFileUtils {
	/**
	 * 将文件转成二进制数组
	 * <br/>
	 *
	 * @param filePath 文件路径
	 * @return 字节数组
	 */
	public static byte[] readFile2Bytes(String filePath) {
		// try-with-resources closes the file even if reading fails; a missing file falls into the
		// IOException catch and yields null.
		try (FileInputStream in = new FileInputStream(filePath)) {
			return readInputStream2Bytes(in);
		} catch (IOException ignored) {

		}
		return null;
	}


	/**
	 * 将输入流转成二进制数组<br>
	 * 
	 * @param inputStream
	 * @return 字节数组，读取失败返回null
	 */
	public static byte[] readInputStream2Bytes(InputStream inputStream) {
		try {
			// The stream is read to its end but not closed, so the caller still owns it.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int s;
			for (; (s = inputStream.read(buffer)) != -1;)
				bos.write(buffer, 0, s);
			return bos.toByteArray();
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * 获取不带扩展名的文件名
	 * @param fileName
	 * @return
	 */
	public static String getFileNameWithNOExt(String fileName) {
		File file = new File(fileName);
		String name = file.getName();
		// For "/a/b/report.tar.gz" the name is "report.tar.gz", and cutting at the last dot gives
		// "report.tar"; for ".profile" the dot is at index 0, so the result is "".
		int dot = name.lastIndexOf(".");
		if (dot < 0) {
			return name;
		}
		String suffix = name.substring(dot);
		return name.substring(0, name.length() - suffix.length());
	}

	public static String getFileNameWithExt(String fileName) {
		File file = new File(fileName);
		return file.getName();
	}
	
}
