/*
 * Framework AsyncTaskLoader that requests a URL in the background. It delivers a Result holding
 * the raw reply text, or an error Result built by DataParser.processError. Two optional listeners
 * hook in. An OnLoadingListener replaces the whole request. An OnCompleteListener sees a
 * successful Result on the background thread before it is delivered. onStartLoading forces a new
 * load on each start.
 */
package com.gartetor.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.gartetor.R;
import com.gartetor.util.HttpUtil;
import com.gartetor.util.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 加载json数据
 */
public class DataLoader extends AsyncTaskLoader<Result> {

    public final static int LOG_MODE_NONE = 0;
    private int mLogMode = LOG_MODE_NONE;
    public final static int LOG_MODE_STRING = 1;
    public final static int LOG_MODE_JSON = 2;

    public static final String ARGS_API_URL = "apiUrl";
    public static final String ARGS_PARAMETERS = "parameters";

    private Context mContext;

    private String mUrl;
    private List<NameValuePair> mParameters;
    private MultipartEntity mEntity;

    private OnCompleteListener onCompleteListener;

    private OnLoadingListener onLoadingListener;

    /**
     * Called only after a non-empty reply, with this loader's id. Error paths return before
     * reaching it.
     */
    public interface OnCompleteListener {
        void onCompleteInBackground(int loaderId, Result result);
    }

    /**
     * When set, it does the loading itself: the built-in request is skipped and the Result it
     * fills is what the loader delivers.
     */
    public interface OnLoadingListener {
        void onLoadingInBackground(DataLoader loader, Result result);
    }

    public DataLoader(Context context, Bundle args, MultipartEntity entity, int logMode) {
        super(context);
        // Only the application context is kept, so the loader does not pin an Activity.
        this.mContext = context.getApplicationContext();
        if (args != null) {
            this.mUrl = args.getString(ARGS_API_URL);
            this.mParameters = (List<NameValuePair>) args.getSerializable(ARGS_PARAMETERS);
        }
        this.mEntity = entity;
        this.mLogMode = logMode;
    }

    public DataLoader(Context context, Bundle args) {
        this(context, args, null);
    }

    public DataLoader(Context context, Bundle args, MultipartEntity entity) {
        this(context, args, entity, LOG_MODE_STRING);
    }

    @Override
    public Result loadInBackground() {
        Result result = new Result();
        // Status 0 is the starting value; the success path leaves it as it is.
        result.setStatus(0);

        // The listener gets this loader and the fresh Result to fill. An exception it throws is
        // not caught here, because this check sits before the try block.
        if (onLoadingListener != null) {
            onLoadingListener.onLoadingInBackground(this, result);
            return result;
        }

        try {
            if (StringUtils.isEmpty(mUrl)) {
                return DataParser.processError(mContext, result, null,
                        mContext.getString(R.string.exception_url_is_empty));
            }

            String rawData = null;

            // Parameters win over the multipart entity; with neither, the URL is requested alone.
            if (mParameters != null) {
                rawData = HttpUtil.request(mUrl, mParameters);
            } else if (mEntity != null) {
                rawData = HttpUtil.request(mUrl, mEntity);
            } else {
                rawData = HttpUtil.request(mUrl);
            }

            if (StringUtils.isEmpty(rawData)) {
                return DataParser.processError(mContext, result, null,
                        mContext.getString(R.string.exception_data_get_error));
            } else {
                result.setRawData(rawData);

                if (onCompleteListener != null) {
                    // getId() is the id the loader was registered with. The listener runs inside
                    // the try block, so an exception from it also becomes an error Result.
                    onCompleteListener.onCompleteInBackground(getId(), result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from the request or from the complete listener both end here, and
            // processError's return value is delivered.
            return DataParser.processError(mContext, result, e, null);
        }

        return result;
    }

    @Override
    protected void onStartLoading() {
        // Forces a new request each time the loader starts.
        forceLoad();
    }

    public OnLoadingListener getOnLoadingListener() {
        return onLoadingListener;
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    public OnCompleteListener getOnCompleteListener() {
        return onCompleteListener;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }
}
