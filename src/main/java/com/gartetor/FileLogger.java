/*
 * Appends text to FanyaConfig.DIR_ROOT/log/<tag>.log as UTF-8, creating the folder when needed;
 * any failure is printed and swallowed so the caller's error handling goes on.
 */
package com.gartetor;

import com.chaoxing.fanya.common.FanyaConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 把日志追加到外部存储log目录下以tag命名的文件中；在异常处理中调用，自身从不抛出异常
 */
public class FileLogger {

	private static final File DIR_LOG = new File(FanyaConfig.DIR_ROOT, "log");

	public static void write(String tag, String content) {
		try {
			DIR_LOG.mkdirs();
			// true opens in append mode; no newline is added, so callers supply their own
			// separators.
			try (OutputStream out = new FileOutputStream(new File(DIR_LOG, tag + ".log"), true)) {
				out.write(content.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
