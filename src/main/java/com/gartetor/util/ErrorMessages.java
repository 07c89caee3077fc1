/*
 * Maps an exception to one of two user-facing strings. I/O failures, including the
 * UncheckedIOException that HttpUtil throws, get the network message; every other exception gets
 * the data message. The other three methods are aliases that return the same result.
 */
package com.gartetor.util;

import android.content.Context;

import com.gartetor.R;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * 把异常转成给用户看的文字：网络异常为无法链接到网络，其它（包括JSON解析失败）为加载数据异常
 */
public class ErrorMessages {

	public static String getMessage(Context context, Exception e) {
		// HttpUtil hands its I/O failures on as UncheckedIOException
		boolean network = e instanceof IOException || e instanceof UncheckedIOException;
		return context.getString(network ? R.string.error_network : R.string.error_data);
	}

	public static String getErrorMessage(Context context, Exception e) {
		return getMessage(context, e);
	}

	public static String describe(Context context, Exception e) {
		return getMessage(context, e);
	}

	public static String describeError(Context context, Exception e) {
		return getMessage(context, e);
	}
}
