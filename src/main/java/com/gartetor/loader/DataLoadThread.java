/*
 * Runs one HTTP request on its own thread and hands the raw reply text to a listener instead of
 * returning it. The constructor reads the URL and the parameter list from the Bundle under
 * ARGS_API_URL and ARGS_PARAMETERS. run picks the request form and stores the text in a Result, or
 * lets DataParser.processError build an error. It then always calls the listener with a success
 * flag and the loader id. The listener field is read once, after the request, and its callback
 * runs on this worker thread.
 */
package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;

import com.gartetor.R;
import com.gartetor.util.HttpUtil;
import com.gartetor.util.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 后台加载线程
 */
public class DataLoadThread extends Thread {

    public final static int LOG_MODE_NONE = 0;
    public final static int LOG_MODE_STRING = 1;
    public final static int LOG_MODE_JSON = 2;

    public final static String ARGS_API_URL = "apiUrl";
    public final static String ARGS_PARAMETERS = "parameters";

    private int mLogMode = LOG_MODE_NONE;

    private Context mAppContext;
    private int mLoaderId;

    private String mUrl;
    private List<NameValuePair> mParameters;
    private MultipartEntity mEntity;

    private OnCompleteListener onCompleteListener;

    public interface OnCompleteListener {
        void onCompleteInBackground(Context context, boolean success, int loaderId, Result result);
    }

    public DataLoadThread(Context context, int loaderId, Bundle args, MultipartEntity entity, int logMode) {
        // Keeps only the application context, so a running request does not hold an Activity in
        // memory.
        mAppContext = context.getApplicationContext();
        mLoaderId = loaderId;
        // A null Bundle leaves the URL null, which loadInBackground reports as
        // exception_url_is_empty.
        if (args != null) {
            mUrl = args.getString(ARGS_API_URL);
            mParameters = (List<NameValuePair>) args.getSerializable(ARGS_PARAMETERS);
        }
        mEntity = entity;

        mLogMode = logMode;
    }

    public DataLoadThread(Context context, int loaderId, Bundle args) {
        this(context, loaderId, args, null);
    }

    public DataLoadThread(Context context, int loaderId, Bundle args, MultipartEntity entity) {
        // The shorter constructors default the log mode to LOG_MODE_STRING.
        this(context, loaderId, args, entity, LOG_MODE_STRING);
    }

    @Override
    public void run() {
        loadInBackground();
    }

    private void loadInBackground() {
        Result result = new Result();
        // Status starts at 0; the success path only adds the raw text and does not change it.
        result.setStatus(0);
        boolean loadSuccess = true;

        try {
            if (StringUtils.isEmpty(mUrl)) {
                result = DataParser.processError(mAppContext, result, null,
                        mAppContext.getString(R.string.exception_url_is_empty));
                loadSuccess = false;
            } else {
                String rawData = null;

                // Parameters take priority over the multipart entity; with neither, the URL is
                // requested alone.
                if (mParameters != null) {
                    rawData = HttpUtil.request(mUrl, mParameters);
                } else if (mEntity != null) {
                    rawData = HttpUtil.request(mUrl, mEntity);
                } else {
                    rawData = HttpUtil.request(mUrl);
                }

                if (StringUtils.isEmpty(rawData)) {
                    result = DataParser.processError(mAppContext, result, null,
                            mAppContext.getString(R.string.exception_data_get_error));
                    loadSuccess = false;
                } else {
                    result.setRawData(rawData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The Result returned by processError replaces the local one, so the listener receives
            // whatever it returns.
            result = DataParser.processError(mAppContext, result, e, null);
            loadSuccess = false;
        } finally {
            if (onCompleteListener != null) {
                onCompleteListener.onCompleteInBackground(mAppContext, loadSuccess, mLoaderId, result);
            }
        }
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

}
