/*
 * Downloads raw response text and stores it in a Result for DataParser to parse later. Both load
 * methods set status 0 and leave it there; on success only rawData is filled, so a parse method
 * must run before the status can become 1. An empty URL, an empty response or an exception returns
 * the Result with only a localized message.
 */
package com.gartetor.loader;

import android.content.Context;

import com.gartetor.R;
import com.gartetor.util.HttpUtil;
import com.gartetor.util.StringUtils;

import org.apache.http.entity.mime.MultipartEntity;

public class LoaderHelper {

	/**
	 * Fetches the URL with a plain GET.
	 */
	public Result load(Context context, String url) {
		context = context.getApplicationContext();
		Result result = new Result();
		result.setStatus(0);
		try {
			if (StringUtils.isEmpty(url)) {
				return DataParser.processError(context, result, null,
						context.getString(R.string.exception_url_is_empty));
			}
			String rawData = HttpUtil.get(url);
			if (StringUtils.isEmpty(rawData)) {
				return DataParser.processError(context, result, null,
						context.getString(R.string.exception_data_get_error));
			} else {
				result.setRawData(rawData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return DataParser.processError(context, result, e, null);
		}
		return result;
	}

	/**
	 * Same steps as the GET version, but posts the multipart entity instead.
	 */
	public Result load(Context context, String url, MultipartEntity entity) {
		context = context.getApplicationContext();
		Result result = new Result();
		result.setStatus(0);
		try {
			if (StringUtils.isEmpty(url)) {
				return DataParser.processError(context, result, null,
						context.getString(R.string.exception_url_is_empty));
			}
			String rawData = HttpUtil.postEntity(url, entity);
			if (StringUtils.isEmpty(rawData)) {
				return DataParser.processError(context, result, null,
						context.getString(R.string.exception_data_get_error));
			} else {
				result.setRawData(rawData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return DataParser.processError(context, result, e, null);
		}
		return result;
	}
}
