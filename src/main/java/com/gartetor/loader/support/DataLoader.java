/*
 * Runs one HTTP request off the main thread through the support loader framework and returns the
 * raw response text wrapped in a Result. The URL and optional form parameters come from the
 * Bundle, and an optional multipart entity comes from the constructor. loadInBackground sends a
 * form POST when parameters exist, else a multipart POST when an entity exists, else a GET. An
 * OnLoadingListener, if set, replaces the whole request, while an OnCompleteListener runs on the
 * worker thread after a non-empty response. An empty URL, an empty response or any exception
 * becomes an error Result from DataParser.processError.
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

public class DataLoader extends AsyncTaskLoader<Result> {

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
	 * Milliseconds to sleep before the request; zero or a negative value means no wait.
	 */
	private long delayTime;

	public void setPersistenceCookie(boolean persistenceCookie) {
		this.persistenceCookie = persistenceCookie;
	}

	/**
	 * Only the multipart POST path reads this flag; the form POST and GET paths ignore it.
	 */
	private boolean persistenceCookie;

	public DataLoader(Context context, Bundle args) {
		this(context, args, null);
	}

	public DataLoader(Context context, Bundle args, MultipartEntity entity) {
		this(context, args, entity, LOG_MODE_STRING);
	}

	/**
	 * Only the application context is kept, which avoids holding an Activity reference. A null
	 * args leaves the URL null, which later produces the empty-URL error.
	 */
	public DataLoader(Context context, Bundle args, MultipartEntity entity, int logModel) {
		super(context);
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

		// A custom listener takes over completely: it fills the result itself, and the URL check,
		// delay, request and completion callback are all skipped.
		if (onLoadingListener != null) {
			onLoadingListener.onLoadingInBackground(this, result);
			return result;
		}

		try {
			if (StringUtils.isEmpty(mUrl)) {
				String err = mContext.getString(R.string.exception_url_is_empty);
				return DataParser.processError(mContext, result, null, err);
			}
			if (this.delayTime > 0) {
				try {
					Thread.sleep(this.delayTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String data;
			// Parameters take precedence: if both parameters and an entity are given, the entity
			// is ignored and a form POST is sent.
			if (mParameters != null) {
				data = HttpUtil.postParams(mUrl, mParameters);
			} else if (mEntity != null) {
				data = HttpUtil.postMultipart(mUrl, mEntity, true, persistenceCookie);
			} else {
				data = HttpUtil.doGet(mUrl);
			}

			if (StringUtils.isEmpty(data)) {
				String err = mContext.getString(R.string.exception_data_is_empty);
				return DataParser.processError(mContext, result, null, err);
			}
			result.setRawData(data);
			// Runs on the background thread with this loader's id, so it can work on the raw data
			// before the Result is delivered.
			if (this.onCompleteListener != null) {
				this.onCompleteListener.onCompleteInBackground(mContext, this.getId(), result);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Before the exception is converted, a record with a "MMdd:HH:mm:ss" timestamp, the
			// URL and the exception message is appended to the "login" log.
			String logTime = new SimpleDateFormat("MMdd:HH:mm:ss").format(new Date());
			String content = new StringBuilder(logTime + "\n").append(mUrl).append("\n")
					.append(e.getMessage()).append("\n").toString();
			FileLogger.write("login", content);
			return DataParser.processError(mContext, result, e, null);
		}
	}

	@Override
	protected void onStartLoading() {
		// No cached result is checked here, so every start triggers a fresh request.
		forceLoad();
	}

	public OnLoadingListener getOnLoadingListener() {
		return onLoadingListener;
	}

	public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
		this.onLoadingListener = onLoadingListener;
	}

	public static interface OnLoadingListener {
		public void onLoadingInBackground(DataLoader loader, Result result);
	}

	public OnCompleteListener getOnCompleteListener() {
		return onCompleteListener;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.onCompleteListener = listener;
	}

	public static interface OnCompleteListener {
		public void onCompleteInBackground(Context context, int id, Result result);
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}
}
