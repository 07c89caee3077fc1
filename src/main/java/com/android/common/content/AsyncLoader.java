/*
 * Runs doInBackground on a new thread for each execute call and delivers the result to
 * onPostExecute through a handler bound to the creating thread's looper. Only the most recently
 * started LoaderThread may deliver a result; results from older threads are dropped, so rapid
 * repeated execute calls produce a single callback. onPreExecute runs synchronously inside execute
 * and can veto the load. publishProgress forwards its values to onProgressUpdate through the same
 * handler.
 */
package com.android.common.content;

import android.os.Handler;
import android.os.Message;

import com.android.common.utils.LogUtils;

/****
 * 所有下载数据的话,都继承本类<br />
 * 数据的加载和解析全部在子线程中处理
 * 
 *
 * @param <Param> 参数
 * @param <Progress> 加载进度
 * @param <Result> 加载的结果
 */
public abstract class AsyncLoader<Param, Progress, Result> {
    
    private LoaderThread loaderThread;// 加载线程
    private static final int WHAT_UPDATE_PROGRESS = 0;
    private static final int WHAT_POST_EXECUTE = 1;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the loader must be
     * created on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_POST_EXECUTE) {
                Object obj = msg.obj;
                if (obj == null || !(obj instanceof AsyncLoader.LoaderThread)) {
                    LogUtils.d("obj == null || !(obj instanceof LoaderThread");
                    return;
                }
                @SuppressWarnings("unchecked")
                LoaderThread thread = (LoaderThread) obj;
                // Example: execute starts thread A, then thread B, and A finishes first. A's
                // message fails this check and is dropped, and only B's result reaches
                // onPostExecute.
                if (thread != loaderThread) {
                    LogUtils.d("thread!=loadThread");
                    return;// 为了防止用户频繁点击,发起多次请求,只让最新的返回
                }
                // Cleared before onPostExecute, so the callback itself can start a new load
                // without being refused as still running.
                running = false;
                onPostExecute(thread.result);
            } else if (msg.what == WHAT_UPDATE_PROGRESS) {
                onProgressUpdate((Progress[]) msg.obj);
            }
        }
    };
    private boolean running;

    /**
     * 是否在正在执行loader
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 执行
     * 
     * @param params 需要传递的参数
     */
    public final void execute(Param... params) {
        // execute never checks running itself. Subclasses decide in onPreExecute whether an
        // overlapping call may start.
        if (onPreExecute()) {
            running = true;
            // Replacing this field is what marks earlier threads as stale for the handler.
            loaderThread = new LoaderThread(params);
            loaderThread.start();
        }
    }

    /**
     * 更新进度条
     */
    protected final void publishProgress(Progress... values) {
        handler.obtainMessage(WHAT_UPDATE_PROGRESS, values).sendToTarget();
    }

    /**
     * 1.开始预加载 2.比如显示Loading动画 3.检查网络 4.防止连续加载问题
     * 
     * @return 返回true-需要继续执行下面的doInBackground()方法 <br/>
     *         返回false-中断doInBackground方法 ，不执行加载动作
     */
    protected abstract boolean onPreExecute();

    /**
     * 正在加载,对应Async Post的doInBackground()
     * 
     * @param params 需要传递的参数
     * @return 返回Result结果对象
     */
    protected abstract Result doInBackground(Param... params);

    /**
     * 加载成功(有可能是加载失败)
     * 
     * @param result 返回结果对象,有可能为null
     */
    protected abstract void onPostExecute(Result result);

    /**
     * 实现进度的设置<br/>
     * 请通过publishProgress设置值
     * 
     * @param values 进度的设置
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * 加载线程
     */
    private class LoaderThread extends Thread {
        private Param[] params;
        private Result result;

        public LoaderThread(Param... params) {
            this.params = params;
        }

        @Override
        public void run() {
            result = doInBackground(params);
            Message msg = new Message();
            msg.what = WHAT_POST_EXECUTE;
            // The thread itself is sent, so the handler can compare it with loaderThread and read
            // its result.
            msg.obj = this;
            handler.sendMessage(msg);
        }
    }
}
