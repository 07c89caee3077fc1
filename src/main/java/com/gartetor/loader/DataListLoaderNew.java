/*
 * Fetches a URL on a loader background thread and parses the JSON reply into a TDataListNew whose
 * type argument is the Class given to the constructor. The Bundle supplies "url" and an optional
 * "nameValuePairs" list. loadInBackground chooses the request form and parses with a Gson from
 * GsonFactory. It turns an empty URL, an empty reply or any exception into an error result with
 * result code 0. There is no multipart form, and nothing is filled in after parsing.
 */
package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.chaoxing.core.util.TextEmptyCheck;
import com.gartetor.R;
import com.gartetor.common.GsonFactory;
import com.gartetor.to.TDataListNew;
import com.gartetor.util.ErrorMessages;
import com.gartetor.util.HttpUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;

@Deprecated
public class DataListLoaderNew<T> extends AsyncTaskLoader<TDataListNew<T>> {

    private Context mContext;
    private String mUrl;
    private List<NameValuePair> mNameValuePairs;
    private Class mClazz;
    private boolean mSaveCookies;
    private boolean mParaUnEncodeUTF_8;

    public DataListLoaderNew(Context context, Bundle args, Class clazz, boolean isSaveCookies) {
        super(context);

        mContext = context;
        mUrl = args.getString("url");
        // Unchecked cast: the value under this key must be a List of NameValuePair or null, and a
        // wrong type fails here in the constructor.
        mNameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        mClazz = clazz;
        mSaveCookies = isSaveCookies;
    }

    /**
     * Same as the four-argument constructor, plus the mParaUnEncodeUTF_8 flag. That flag reaches
     * only the request form that sends pairs.
     */
    public DataListLoaderNew(Context context, Bundle args, Class clazz, boolean isSaveCookies, boolean paraUnEncodeUTF_8) {
        super(context);

        mContext = context;
        mUrl = args.getString("url");
        mNameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        mClazz = clazz;
        mSaveCookies = isSaveCookies;
        mParaUnEncodeUTF_8 = paraUnEncodeUTF_8;
    }

    @Override
    public TDataListNew<T> loadInBackground() {
        TDataListNew<T> result = null;
        try {
            if (TextEmptyCheck.isEmpty(mUrl)) {
                return generateErrorResult(mContext, null,
                        mContext.getString(R.string.exception_url_is_empty));
            }

            String resultString = null;

            // Without pairs the request carries only the URL and the cookie flag, so
            // mParaUnEncodeUTF_8 has no effect on that path.
            if (mNameValuePairs == null) {
                resultString = HttpUtil.request(mUrl, mSaveCookies);
            } else {
                resultString = HttpUtil.request(mUrl, mNameValuePairs, mSaveCookies, mParaUnEncodeUTF_8);
            }


            if (TextEmptyCheck.isEmpty(resultString)) {
                return generateErrorResult(mContext, null,
                        mContext.getString(R.string.exception_data_is_empty));
            }
            Type type = type(TDataListNew.class, mClazz);
            Gson gson = GsonFactory.create();
            // The parsed object is returned as it is, with no defaults filled in, so its fields
            // can be null when the JSON lacks them.
            result = !(gson instanceof Gson) ? gson.fromJson(resultString, type)
                    : NBSGsonInstrumentation.fromJson(gson, resultString, type);
        } catch (Exception e) {
            e.printStackTrace();
            // Network and parse failures alike end here, so the loader delivers an error result
            // instead of throwing.
            result = generateErrorResult(mContext, e, null);
        }
        return result;
    }

    /**
     * Builds a failure result: code 0 plus either ErrorMessages.describe of the exception or, when
     * no exception is given, the prompt.
     */
    private TDataListNew<T> generateErrorResult(Context context, Exception e, String prompt) {
        TDataListNew<T> result = new TDataListNew<T>();
        result.setResult(0);
        if (e != null) {
            result.setMsg(ErrorMessages.describe(context, e));
        } else {
            result.setMsg(prompt);
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        // Starts a new request each time the loader is started.
        forceLoad();
    }

    /**
     * Hand-built ParameterizedType so Gson can bind T. For example, type(TDataListNew.class,
     * Foo.class) describes TDataListNew<Foo> with no owner type.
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
