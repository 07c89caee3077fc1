/*
 * Fetches raw response text on a background thread, but every load posts the constructor's
 * multipart entity through HttpUtil.postEntity, and the Bundle parameters are not sent. The URL
 * comes from the Bundle. An OnLoadingListener, when set, replaces the request entirely, and an
 * OnCompleteListener sees the Result on the worker thread after a non-empty response. An empty
 * URL, an empty response or any exception becomes an error Result from DataParser.processError,
 * and exceptions are also written to the "login" log with a timestamp and the URL.
 */
package com.gartetor.loader.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.gartetor.R;
import com.gartetor.FileLogger;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtil;
import com.gartetor.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

public class DataLoaderWithLogin extends AsyncTaskLoader<Result> {

	public static final String ARGS_API_URL = "apiUrl";

	public static final String ARGS_PARAMETERS = "parameters";

	public static final int LOG_MODE_NONE = 0;

	public static final int LOG_MODE_STRING = 1;

	public static final int LOG_MODE_JSON = 2;

	private Context mContext;

	private String mUrl;

	private List<NameValuePair> mParameters;

	private MultipartEntity mEntity;

	private int mLogMode = LOG_MODE_NONE;

	private OnLoadingListener onLoadingListener;

	private OnCompleteListener onCompleteListener;

	/**
	 * Milliseconds to sleep before posting; zero or a negative value skips the wait.
	 */
	private long delayTime;

	public DataLoaderWithLogin(Context context, Bundle args) {
		this(context, args, null);
	}

	public DataLoaderWithLogin(Context context, Bundle args, MultipartEntity entity) {
		this(context, args, entity, LOG_MODE_STRING);
	}

	public DataLoaderWithLogin(Context context, Bundle args, MultipartEntity entity, int logModel) {
		super(context);
		// Keeps only the application context; a null args leaves the URL null, which produces the
		// empty-URL error on load.
		mContext = context.getApplicationContext();
		if (args != null) {
			mUrl = args.getString(ARGS_API_URL);
			mParameters = (List<NameValuePair>) args.getSerializable(ARGS_PARAMETERS);
		}
		mEntity = entity;
		mLogMode = logModel;
	}

	@Override
	public Result loadInBackground() {
		Result result = new Result();
		result.setStatus(0);

		// When this listener is set, it fills the result and none of the checks, delay, request or
		// completion callback run.
		if (onLoadingListener != null) {
			onLoadingListener.onLoadingInBackground(this, result);
			return result;
		}

		try {

			if (StringUtils.isEmpty(mUrl)) {
				String error = mContext.getString(R.string.exception_url_is_empty);
				return DataParser.processError(mContext, result, null, error);
			}
			if (this.delayTime > 0) {
				try {
					Thread.sleep(this.delayTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String data;
			// There is no GET or form fallback: the entity is always posted, and it is null when
			// the two-argument constructor was used.
			data = HttpUtil.postEntity(mUrl, mEntity);

			if (StringUtils.isEmpty(data)) {
				String error = mContext.getString(R.string.exception_data_is_empty);
				return DataParser.processError(mContext, result, null, error);
			}

			result.setRawData(data);

			// Called on the worker thread with the loader id, after the raw data is stored.
			if (this.onCompleteListener != null) {
				this.onCompleteListener.onCompleteInBackground(mContext, this.getId(), result);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Records a "MMdd:HH:mm:ss" timestamp, the URL and the exception message before the
			// error Result is built.
			String logTime = new SimpleDateFormat("MMdd:HH:mm:ss").format(new Date());
			String content = new StringBuilder(logTime + "\n").append(mUrl).append("\n")
					.append(e.getMessage()).append("\n").toString();
			FileLogger.write("login", content);
			return DataParser.processError(mContext, result, e, null);
		}
	}

	@Override
	protected void onStartLoading() {
		// Always forces a load on start, so no earlier result is reused.
		forceLoad();
	}

	public OnLoadingListener getOnLoadingListener() {
		return onLoadingListener;
	}

	public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
		this.onLoadingListener = onLoadingListener;
	}

	public static interface OnLoadingListener {
		public void onLoadingInBackground(DataLoaderWithLogin loader, Result result);
	}

	public OnCompleteListener getOnCompleteListener() {
		return onCompleteListener;
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	public static interface OnCompleteListener {
		public void onCompleteInBackground(Context context, int id, Result result);
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}
}
