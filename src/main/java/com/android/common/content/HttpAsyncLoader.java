/*
 * Adds Activity-aware checks and loading-view feedback to AsyncLoader. Before a load it refuses to
 * start when the activity is finishing, a load is already running or the network is unavailable;
 * otherwise it starts the loading view. After a load, a non-null result ends the view as a success
 * and goes to loadSuccess. A null result becomes a network error or a data error, depending on
 * connectivity at that moment. Subclasses override errorNetwork or loadErrorData to change how
 * failures are shown.
 */
package com.android.common.content;

import android.app.Activity;
import android.content.Context;

import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.android.common.widget.LoadingView;
import com.chaoxing.mobile.R;

/**** 
 * 通过HTTP加载远程数据，并对Loading视图做了简单逻辑 
 *  
 */  
public abstract class HttpAsyncLoader<Param, Progress, Result> extends  
        AsyncLoader<Param, Progress, Result> {  
  
    protected Context context;  
    private LoadingView loadingView;  
  
    public HttpAsyncLoader(Context context) {  
        this.context = context;  
    }  
  
    public LoadingView getLoadingView() {  
        return loadingView;  
    }  
  
    /*** 设置加载中显示View,如果传null,则不显示 
     *  
     * @param loadingView 加载中显示View 
     */  
    public void setLoadingView(LoadingView loadingView) {  
        this.loadingView = loadingView;  
    }  
  
    /***
     * 查看界面是否finishing,防止请求异常  
     */  
    @Override  
    protected boolean onPreExecute() {  
        // All checks and loadBegin apply only to an Activity context. Any other context always
        // proceeds, even while a load is running.
        if (context instanceof Activity) {  
            if (((Activity) context).isFinishing()) {  
                LogUtils.d("isFinishing()");  
                return false;
            }  
        
            //防止同一个页面多次加载异常  
            if (isRunning()) {  
                LogUtils.d("isRunning");  
                return false;  
            }
        
            // 检测网络是否可用  
            if (!NetworkUtils.isNetworkAvailable(context)) {  
                LogUtils.d("无网络");  
                // Shows the network message on the loading view before vetoing, so the user sees
                // why nothing loaded.
                errorNetwork();  
                return false;  
            }
        
            if (loadingView != null) {  
                loadingView.loadBegin();  
            }  
        }
        return true;  
    }  
  
    @Override  
    protected void onPostExecute(Result result) {  
        // Null is the only failure signal, so a doInBackground that returns null for any reason is
        // reported as an error.
        if (result != null) {  
            LogUtils.d("成功：" + result);  
            if (loadingView != null) {  
                loadingView.loadEnd(true, null);  
            }  
            loadSuccess(result);  
        } else {  
            LogUtils.d("失败");  
            if (context instanceof Activity) {  
                // A finishing activity gets no error display at all.
                if (((Activity) context).isFinishing()) {  
                    LogUtils.d("isFinishing()");  
                    return;
                }  
            }
            // Connectivity is checked again after the load, so a request that failed because the
            // network dropped shows the network message rather than the data message.
            if (!NetworkUtils.isNetworkAvailable(context)) {  
                errorNetwork();  
            } else {  
                loadErrorData();  
            }  
        }  
    }  
  
    protected abstract void loadSuccess(Result result);  
  
    // 网络无法连接  
    protected void errorNetwork() {  
        if (loadingView != null) {  
            loadingView.loadEnd(false, context  
                            .getString(R.string.error_network));// 无法链接到网络  
        }  
    }  
  
    // 加载数据异常  
    protected void loadErrorData() {  
        if (loadingView != null) {  
            loadingView.loadEnd(false, context  
                            .getString(R.string.error_data));// 加载数据异常  
        }  
    }  
}
