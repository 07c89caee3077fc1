/*
 * Fetches a URL on a background thread and parses the response into TData<T> for a support-library
 * Loader. loadInBackground picks the request kind from what the constructor received: a name-value
 * list means a form POST, otherwise a multipart entity means an entity POST, otherwise a plain
 * GET. An empty URL or an empty response produces a TData with result 0 and an errorMsg from
 * generateErrorResult, and so does an exception. onStartLoading forces a load each time the loader
 * starts, so every start sends a new request.
 */
package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.chaoxing.core.util.TextEmptyCheck;
import com.gartetor.R;
import com.gartetor.common.GsonFactory;
import com.gartetor.to.TData;
import com.gartetor.util.ErrorMessages;
import com.gartetor.util.HttpUtil;
import com.gartetor.util.StringUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 通用数据加载器.
 */
@Deprecated
public class DepDataLoader<T> extends AsyncTaskLoader<TData<T>> {

    private Context mContext;
    private String mUrl;
    private List<NameValuePair> mNameValuePairs;
    private MultipartEntity mEntity;
    /**
     * Class used as the type argument of TData when the response is parsed.
     */
    private Class mClazz;
    /**
     * Passed to HttpUtil for every request kind.
     */
    private boolean mSaveCookies;
    /**
     * Only the third constructor sets this, so the others leave it false, and only the form POST
     * uses it.
     */
    private boolean mParaUnEncodeUTF_8;

    /**
     * Reads "url" and the serializable "nameValuePairs" list from args, which must not be null;
     * with no pairs and no entity the request is a GET.
     */
    public DepDataLoader(Context context, Bundle args, Class<T> clazz, boolean saveCookies) {
        super(context);
        this.mContext = context;
        this.mUrl = args.getString("url");
        this.mNameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.mClazz = clazz;
        this.mSaveCookies = saveCookies;
    }

    /**
     * If args also holds nameValuePairs, the form POST takes priority and the entity is not sent.
     */
    public DepDataLoader(Context context, Bundle args, MultipartEntity entity, Class<T> clazz, boolean saveCookies) {
        super(context);
        this.mContext = context;
        this.mUrl = args.getString("url");
        this.mNameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.mEntity = entity;
        this.mClazz = clazz;
        this.mSaveCookies = saveCookies;
    }

    public DepDataLoader(Context context, Bundle args, Class<T> clazz, boolean saveCookies, boolean paraUnEncodeUTF_8) {
        super(context);
        this.mContext = context;
        this.mUrl = args.getString("url");
        this.mNameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.mClazz = clazz;
        this.mSaveCookies = saveCookies;
        this.mParaUnEncodeUTF_8 = paraUnEncodeUTF_8;
    }

    @Override
    public TData<T> loadInBackground() {
        TData<T> result = null;
        String json = null;
        try {
            if (StringUtils.isEmpty(mUrl)) {
                // These early returns skip setJson below, so such results carry no JSON.
                return generateErrorResult(mContext,
                        null, mContext.getString(R.string.exception_url_is_empty));
            }
            if(mNameValuePairs != null) {
                json = HttpUtil.postNameValuePairs(mUrl, mNameValuePairs, mSaveCookies, mParaUnEncodeUTF_8);
            }else if(mEntity != null){
                json = HttpUtil.postEntity(mUrl, mEntity, mSaveCookies);
            }else {
                json = HttpUtil.get(mUrl, mSaveCookies);
            }
            if (TextEmptyCheck.isEmpty(json)) {
                return generateErrorResult(mContext,
                        null, mContext.getString(R.string.exception_data_get_error));
            }
            // For Course.class the response is read as TData<Course>.
            ParameterizedType type = type(TData.class, mClazz);
            Gson gson = GsonFactory.getGson();
            // parsing goes through the NBS Gson instrumentation
            result = !(gson instanceof Gson) ? gson.fromJson(json, type)
                    : NBSGsonInstrumentation.fromJson(gson, json, type);
        } catch (Exception e) {
            e.printStackTrace();
            result = generateErrorResult(mContext,
                    e, null);
        }
        // When parsing throws after a response arrived, the error result still gets the received
        // JSON attached.
        result.setJson(json);
        return result;
    }

    /**
     * Returns result 0 with the ErrorMessages text for e when e is present, otherwise the given
     * message; subclasses may override it.
     */
    protected TData<T> generateErrorResult(Context context,
                                           Exception e,
                                           String message) {
        TData<T> result = new TData<T>();
        result.setResult(0);
        if (e != null) {
            result.setErrorMsg(ErrorMessages.getMessage(context, e));
        } else {
            result.setErrorMsg(message);
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    /**
     * Builds a ParameterizedType in the same way as DataParser.type, with a null owner.
     */
    static ParameterizedType type(final Class<?> raw,
                                  final Type... args) {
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
