/*
 * Fetches a URL on a loader background thread and parses the JSON reply into a TDataList whose
 * element type is the Class given to the constructor. Each constructor reads "url" and
 * "nameValuePairs" from the Bundle. loadInBackground then picks one of three HttpUtil.request
 * forms and parses the reply with a Gson built by GsonFactory. An empty URL, an empty reply or any
 * exception becomes an error result instead of a thrown error, and onStartLoading forces a fresh
 * request on every start of the loader.
 */
package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.gartetor.R;
import com.gartetor.common.GsonFactory;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.ErrorMessages;
import com.gartetor.util.HttpUtil;
import com.gartetor.util.StringUtils;
import com.gartetor.util.TextUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 加载json数据为列表
 */
@Deprecated
public class DataListLoader<T> extends AsyncTaskLoader<TDataList<T>> {

    protected Context mContext;
    protected String mUrl;
    protected List<NameValuePair> mNameValuePairs;
    /**
     * Element class of the list. type() combines it with TDataList so that Gson gets the full
     * generic type, for example TDataList<Foo> for Foo.class.
     */
    private Class mClazz;
    protected boolean mSaveCookies;
    protected boolean mParaUnEncodeUTF_8;
    protected MultipartEntity mEntity;
    /**
     * Only the persistenceCookie constructor sets this, and the other constructors leave it false.
     * It is read only in the plain request branch, which runs when there are neither pairs nor an
     * entity.
     */
    private boolean persistenceCookie;

    public DataListLoader(Context context, Bundle args, Class clazz, boolean isSaveCookies) {
        this(false, context, args, clazz, isSaveCookies);
    }

    /**
     * @param persistenceCookie 是否持久化保存cookie
     */
    public DataListLoader(boolean persistenceCookie, Context context, Bundle args, Class clazz, boolean isSaveCookies) {
        super(context);

        this.persistenceCookie = persistenceCookie;
        this.mContext = context;
        this.mUrl = args.getString("url");
        // Unchecked cast: the Bundle must hold a List of NameValuePair under this key, or null. A
        // value of another type fails here in the constructor, outside the try block of
        // loadInBackground.
        this.mNameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.mClazz = clazz;
        this.mSaveCookies = isSaveCookies;
    }

    /**
     * Multipart constructor. The entity is sent only when the Bundle has no nameValuePairs,
     * because loadInBackground checks the pairs first.
     */
    public DataListLoader(Context context, Bundle args, MultipartEntity entity, Class clazz, boolean isSaveCookies) {
        super(context);

        this.mContext = context;
        this.mUrl = args.getString("url");
        this.mNameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.mEntity = entity;
        this.mClazz = clazz;
        this.mSaveCookies = isSaveCookies;
    }

    public DataListLoader(Context context, Bundle args, Class clazz, boolean isSaveCookies, boolean paraUnEncodeUTF_8) {
        super(context);

        this.mContext = context;
        this.mUrl = args.getString("url");
        this.mNameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.mClazz = clazz;
        this.mSaveCookies = isSaveCookies;
        this.mParaUnEncodeUTF_8 = paraUnEncodeUTF_8;
    }

    @Override
    public TDataList<T> loadInBackground() {
        // Raw type, so the parsed object can be assigned without a generic cast; the method still
        // returns it as TDataList<T>.
        TDataList result = null;
        try {
            if (StringUtils.isEmpty(mUrl)) {
                return generateErrorResult(mContext, null,
                        mContext.getString(R.string.exception_url_is_empty));
            }

            String resultString = null;

            // Order matters: pairs win over the entity, so a Bundle with both sends the pairs and
            // ignores the entity. With neither, a plain request carries the two cookie flags.
            if (mNameValuePairs != null) {
                resultString = HttpUtil.request(mUrl, mNameValuePairs, mSaveCookies, mParaUnEncodeUTF_8);
            } else if (mEntity != null) {
                resultString = HttpUtil.request(mUrl, mEntity, mSaveCookies);
            } else {
                resultString = HttpUtil.request(mUrl, mSaveCookies, persistenceCookie);
            }


            if (TextUtil.isEmpty(resultString)) {
                return generateErrorResult(mContext, null,
                        mContext.getString(R.string.exception_data_get_error));
            }
            Type type = type(TDataList.class, mClazz);
            Gson gson = GsonFactory.create();
            // A non-null Gson is always an instance of Gson, so this takes the instrumentation
            // branch, which receives the same Gson, text and type.
            result = !(gson instanceof Gson) ? gson.fromJson(resultString, type)
                    : NBSGsonInstrumentation.fromJson(gson, resultString, type);
            // Missing data and a missing list are replaced with empty values, so callers can
            // iterate getData().getList() without null checks. For example, a reply of {} yields
            // an empty list.
            if (result.getData() == null) {
                result.setData(new TList());
            }
            if (result.getData().getList() == null) {
                result.getData().setList(new ArrayList());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = generateErrorResult(mContext, e, null);
        }
        return result;
    }

    /**
     * Marks failure with result 0 plus a message: the described exception when one is given,
     * otherwise the prompt text. The method is protected, so subclasses can change how errors are
     * built.
     */
    protected TDataList<T> generateErrorResult(Context context, Exception e, String prompt) {
        TDataList<T> result = new TDataList<T>();
        result.setResult(0);
        if (e != null) {
            result.setErrorMsg(ErrorMessages.describeError(context, e));
        } else {
            result.setErrorMsg(prompt);
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    /**
     * Builds a ParameterizedType by hand so Gson can bind generic fields. With raw TDataList.class
     * and args {Foo.class}, it reports raw type TDataList, arguments [Foo] and no owner. It
     * defines no equals or hashCode.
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
