/*
 * Base activity that runs a background HTTP load through an HttpAsyncLoader and hands the result
 * back to the subclass, together with the position it was requested for. Subclasses implement
 * doInBackground(pos), which runs on the worker thread, and loadSuccess(pos, result), which runs
 * on the UI thread. Returning true from loadErrorData replaces the default error display. The
 * loader and the loading view are created lazily on the first load, and the last requested
 * position is kept so retry repeats it.
 */
package com.android.common;

import android.content.Context;
import android.os.Bundle;

import com.android.common.content.HttpAsyncLoader;
import com.android.common.widget.LoadingView;
import com.chaoxing.library.app.AppActivity;
import com.chaoxing.library.app.swipeback.SwipeBackController;
import com.gartetor.R;

/**
 * 统一加载http数据<br>
 * 主要给Activity类使用
 */
@SuppressWarnings("unchecked")
public abstract class BaseHttpLoadActivity<Progress, Result> extends AppActivity
				implements LoadingView.OnRetryListener {

	protected HttpAsyncLoader<Integer, Progress, Result> loader;
	protected LoadingView loadingView;

	protected abstract void loadSuccess(int pos, Result result);

	protected abstract Result doInBackground(int pos);

	protected boolean loadErrorData() {
		return false;
	}

	private int pos = 0;// 记录当前数据加载的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Swipe-back is turned off for every subclass.
		SwipeBackController.of(this).setEnabled(false);
	}

	/**
	 * 加载数据
	 */
	protected void load() {
		load(true);
	}

	/**
	 * 加载数据
	 * 
	 * @param pos
	 *            加载位置
	 */
	protected void load(int pos) {
		load(pos, true);
	}

	/**
	 * 加载数据
	 * 
	 * @param showLoading
	 *            是否显示等待动画
	 */
	protected void load(boolean showLoading) {
		load(0, showLoading);
	}

	/**
	 * 加载数据
	 * 
	 * @param pos
	 *            加载位置
	 * @param showLoading
	 *            是否显示等待动画
	 */
	protected void load(int pos, boolean showLoading) {
		if (loader == null) {
			loader = new HttpAsyncLoaders(this);
		}
		if (showLoading) {
			if (loadingView == null) {
				// When showLoading is true the layout must contain a view with id loading_view. It
				// is looked up once and then reused.
				loadingView = (LoadingView) findViewById(R.id.loading_view);
				loadingView.setOnRetryListener(this);
			}
			loader.setLoadingView(loadingView);
		} else {
			loader.setLoadingView(null);
		}
		// Stored before execute, so retry repeats this position even if onPreExecute refuses to
		// start the load.
		this.pos = pos;
		loader.execute(pos);
	}

	public void retry() {
		load(pos);
	}

	private class HttpAsyncLoaders extends
					HttpAsyncLoader<Integer, Progress, Result> {
		/**
		 * Set from the execute argument on the worker thread, so loadSuccess reports the position
		 * that produced the result.
		 */
		private int pos;

		public HttpAsyncLoaders(Context context) {
			super(context);
		}

		@Override
		protected void loadSuccess(Result result) {
			BaseHttpLoadActivity.this.loadSuccess(pos, result);
		}

		@Override
		protected Result doInBackground(Integer... params) {
			pos = params[0];
			return BaseHttpLoadActivity.this.doInBackground(pos);
		}

		@Override
		protected void loadErrorData() {
			if (!BaseHttpLoadActivity.this.loadErrorData()) {
				super.loadErrorData();
			}
		}
	}
}
