/*
 * Fetches a URL with GET on a background thread and parses the body into TMsgList<T> for a
 * support-library Loader. An empty URL, an empty body or a caught exception yields a TMsgList with
 * result 0 and an error message from generateErrorResult. onStartLoading forces a load each time
 * the loader starts, so every start sends a new request.
 */
package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.chaoxing.core.util.TextEmptyCheck;
import com.gartetor.R;
import com.gartetor.common.GsonFactory;
import com.gartetor.to.TMsgList;
import com.gartetor.util.ErrorMessages;
import com.gartetor.util.HttpUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 用于数据类型为TMsgList<T>时的结果解析
 */
@Deprecated
public class MsgListLoader<T> extends AsyncTaskLoader<TMsgList<T>> {

    private Context mContext;
    private String mUrl;
    /**
     * Class used as the type argument of TMsgList when the body is parsed.
     */
    private Class mClazz;
    /**
     * Passed as the second argument of HttpUtil.get on every request.
     */
    private boolean mSupportCookie = false;

    /**
     * args must not be null and holds the address under "url"; unlike DepDataLoader, no request
     * parameters are read.
     */
    public MsgListLoader(Context context, Bundle args, Class<T> clazz, boolean supportCookie) {
        super(context);
        this.mContext = context;
        this.mUrl = args.getString("url");
        this.mClazz = clazz;
        this.mSupportCookie = supportCookie;
    }

    @Override
    public TMsgList<T> loadInBackground() {
        TMsgList<T> result;
        try {
            if (TextEmptyCheck.isEmpty(mUrl)) {
                return generateErrorResult(mContext,
                        null, mContext.getString(R.string.exception_url_is_empty));
            }
            // Only GET is supported here, with no form or multipart body.
            String json = HttpUtil.get(mUrl, mSupportCookie);
            if (TextEmptyCheck.isEmpty(json)) {
                return generateErrorResult(mContext,
                        null, mContext.getString(R.string.exception_data_is_empty));
            }
            // For Course.class the body is read as TMsgList<Course>.
            ParameterizedType type = type(TMsgList.class, mClazz);
            Gson gson = GsonFactory.getGson();
            // parsing goes through the NBS Gson instrumentation
            result = !(gson instanceof Gson) ? gson.fromJson(json, type)
                    : NBSGsonInstrumentation.fromJson(gson, json, type);
        } catch (Exception e) {
            e.printStackTrace();
            result = generateErrorResult(mContext,
                    e, null);
        }
        return result;
    }

    /**
     * Exception text comes from ErrorMessages.getErrorMessage here rather than getMessage, and the
     * result carries no raw JSON.
     */
    private TMsgList<T> generateErrorResult(Context context,
                                            Exception e,
                                            String message) {
        TMsgList<T> result = new TMsgList<T>();
        result.setResult(0);
        if (e != null) {
            result.setErrorMsg(ErrorMessages.getErrorMessage(context, e));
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
     * Builds a ParameterizedType with a null owner, in the same way as DataParser.type.
     */
    static ParameterizedType type(final Class<?> raw,
                                  final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }


}
