/*
 * Fetches one cloud file record from the server in the background: a single item by id, the root,
 * or the recent entry. Each fetch builds a URL, creates a new CloudFileTask, gives it the caller's
 * listener and executes it. The task does the HTTP GET and the JSON parsing off the main thread.
 * On completion it runs the base task's post-execute step and then the listener, passing the
 * parsed CloudFile or null.
 */
package com.gartetor.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.chaoxing.bookshelf.UserInfoManager;
import com.gartetor.bookstore.UrlFactory;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudFileApi
{

    public void fetchFileInfo(String fileId, AsyncTaskListener callback)
    {
        String url = UrlFactory.getCloudFileUrl(fileId);
        CloudFileTask task = new CloudFileTask();
        task.setCallback(callback);
        // A new task is made for each call because an async task runs only once.
        task.execute(url);
    }

    public void fetchRoot(AsyncTaskListener callback)
    {
        String url = UrlFactory.getCloudRootUrl();
        CloudFileTask task = new CloudFileTask();
        task.setCallback(callback);
        task.execute(url);
    }

    public void fetchRecent(AsyncTaskListener callback)
    {
        String url = UrlFactory.getCloudRecentUrl();
        CloudFileTask task = new CloudFileTask();
        task.setCallback(callback);
        task.execute(url);
    }

    /**
     * Static helper that returns the user id held by the shared UserInfoManager for this context.
     */
    public static String getCurrentUserId(Context context)
    {
        return UserInfoManager.getInstance().getUserId(context);
    }

    class CloudFileTask extends MyAsyncTask
    {
        private AsyncTaskListener callback;

        @Override
        protected void onPostExecute(Object data)
        {
            // Routes through onFileLoaded, so the base class's post-execute step still runs before
            // the listener is called.
            onFileLoaded((CloudFile) data);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // params[0] is the URL passed to execute().
            return parseResponse((String) params[0]);
        }

        protected CloudFile parseResponse(String... urls)
        {
            String data = HttpUtil.get(urls[0]);
            return parseFileJson(data);
        }

        private CloudFile parseFileJson(String jsonStr)
        {
            // Stays null for an empty body, a result code other than 1, a missing "msg" object or
            // malformed JSON.
            CloudFile result = null;
            if (!TextUtils.isEmpty(jsonStr))
            {
                try
                {
                    JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
                    // optInt gives 0 when "result" is missing, so such a response counts as a
                    // failure. For example, {"result":1,"msg":{"id":"x","name":"n","open":true}}
                    // yields a CloudFile, while {"result":0} yields null.
                    int code = json.optInt("result");
                    if (code == 1)
                    {
                        JSONObject msgJson = json.optJSONObject("msg");
                        if (msgJson != null)
                        {
                            result = new CloudFile();
                            result.setId(msgJson.optString("id"));
                            result.setName(msgJson.optString("name"));
                            result.setOpen(msgJson.optBoolean("open"));
                        }
                    }
                }
                catch (JSONException e)
                {
                    // A parse error is only logged, and the caller sees null, the same as any
                    // other failure.
                    e.printStackTrace();
                }
            }

            return result;
        }

        protected void onFileLoaded(CloudFile file)
        {
            super.onPostExecute(file);
            if (callback != null)
            {
                // The listener receives null on failure and must handle it.
                callback.onPostExecute(file);
            }
        }

        public AsyncTaskListener getCallback()
        {
            return callback;
        }

        public void setCallback(AsyncTaskListener callback)
        {
            this.callback = callback;
        }
    }
}
