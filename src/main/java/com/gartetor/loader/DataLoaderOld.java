/*
 * Fetches a URL on a loader background thread and parses the JSON reply into a single TDataOld
 * whose type argument is the Class given to the constructor. The Bundle supplies "url" and an
 * optional "nameValuePairs" list. loadInBackground sends pairs when present, otherwise the bare
 * URL, and then parses with a Gson from GsonFactory. An empty URL, an empty reply or any exception
 * yields a TDataOld whose result flag is false, with a message.
 */
package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.chaoxing.core.util.TextEmptyCheck;
import com.gartetor.R;
import com.gartetor.common.GsonFactory;
import com.gartetor.to.TDataOld;
import com.gartetor.util.ErrorMessages;
import com.gartetor.util.HttpUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;

@Deprecated
public class DataLoaderOld<T> extends AsyncTaskLoader<TDataOld<T>> {

    private Context mContext;
    private String mUrl;
    private List<NameValuePair> mNameValuePairs;
    private Class mClazz;
    private boolean mSaveCookies;
    private boolean mParaUnEncodeUTF_8;

    public DataLoaderOld(Context context, Bundle args, Class clazz, boolean isSaveCookies) {
        super(context);

        this.mContext = context;
        this.mUrl = args.getString("url");
        // Unchecked cast: the value must be a List of NameValuePair or null, or the constructor
        // fails here.
        this.mNameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.mClazz = clazz;
        this.mSaveCookies = isSaveCookies;
    }

    /**
     * Adds the mParaUnEncodeUTF_8 flag, which is used only when pairs are sent.
     */
    public DataLoaderOld(Context context, Bundle args, Class clazz, boolean isSaveCookies, boolean paraUnEncodeUTF_8) {
        super(context);

        this.mContext = context;
        this.mUrl = args.getString("url");
        this.mNameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.mClazz = clazz;
        this.mSaveCookies = isSaveCookies;
        this.mParaUnEncodeUTF_8 = paraUnEncodeUTF_8;
    }

    @Override
    public TDataOld<T> loadInBackground() {
        TDataOld<T> result = null;
        try {
            if (TextEmptyCheck.isEmpty(mUrl)) {
                return generateErrorResult(mContext, null,
                        mContext.getString(R.string.exception_url_is_empty));
            }

            String resultString = null;

            // No pairs means a request with only the URL and the cookie flag; mParaUnEncodeUTF_8
            // is then ignored.
            if (mNameValuePairs == null) {
                resultString = HttpUtil.request(mUrl, mSaveCookies);
            } else {
                resultString = HttpUtil.request(mUrl, mNameValuePairs, mSaveCookies, mParaUnEncodeUTF_8);
            }


            // A null or empty reply returns exception_data_is_empty before parsing is tried.
            if (TextEmptyCheck.isEmpty(resultString)) {
                return generateErrorResult(mContext, null,
                        mContext.getString(R.string.exception_data_is_empty));
            }

            Type type = type(TDataOld.class, mClazz);
            Gson gson = GsonFactory.create();
            // A non-null Gson always takes the instrumentation branch with the same Gson, text and
            // type. Nothing is filled in afterwards, so absent JSON fields stay null.
            result = !(gson instanceof Gson) ? gson.fromJson(resultString, type)
                    : NBSGsonInstrumentation.fromJson(gson, resultString, type);
        } catch (Exception e) {
            e.printStackTrace();
            // Request and parse failures both become an error result, so the loader never throws
            // to its caller.
            result = generateErrorResult(mContext, e, null);
        }
        return result;
    }

    /**
     * Builds a failure result: the flag is false, and the message is ErrorMessages.describe of the
     * exception, or the prompt when there is no exception.
     */
    private TDataOld<T> generateErrorResult(Context context, Exception e, String prompt) {
        TDataOld<T> result = new TDataOld<T>();
        result.setResult(false);
        if (e != null) {
            result.setMsg(ErrorMessages.describe(context, e));
        } else {
            result.setMsg(prompt);
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        // Each start of the loader triggers a fresh request.
        forceLoad();
    }

    /**
     * Hand-built ParameterizedType so Gson can bind T: type(TDataOld.class, Foo.class) describes
     * TDataOld<Foo> with no owner.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
