/*
 * Overlay that shows a progress view, a loading message, an error message and a retry button for a
 * data load. The child views are looked up by resource name after inflation, and each may be
 * absent, so every use checks for null. loadBegin shows progress; loadEnd hides it and shows the
 * message and/or retry. The overlay stays visible only if one of those is shown, otherwise it
 * turns INVISIBLE. A retry click is forwarded to the registered OnRetryListener.
 */
package com.android.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.ResourcesUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LoadingView extends RelativeLayout implements View.OnClickListener {

	private View retryView;
	private View loading;
	private TextView errorInfoTextView;
	private TextView loadingInfoTextView;
	/**
	 * Public and may be null; onClick checks it before calling retry.
	 */
	public OnRetryListener listener;
	private boolean isLoading = false;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are only findable once inflation is complete, so lookup waits for this
		// callback.
		init();
	}

	private int getIdentifier(String name, String type) {
		return ResourcesUtils.getIdentifier(getContext(), name, type);
	}

	private void init() {
		loading = findViewById(getIdentifier("loading", "id"));
		errorInfoTextView = (TextView) findViewById(getIdentifier("info", "id"));
		retryView = findViewById(getIdentifier("retry", "id"));
		loadingInfoTextView = (TextView) findViewById(getIdentifier(
				"loading_info", "id"));

		if (retryView != null) {
			retryView.setOnClickListener(this);
		}
	}

	public void loadBegin() {
		// A null message leaves the loading text INVISIBLE.
		loadBegin(null);
	}

	/**
	 * 开始加载
	 */
	public void loadBegin(String message) {
		// The message is made INVISIBLE, keeping its space, while retry is GONE. A loading message
		// shows under the progress view.
		isLoading = true;
		setVisibility(View.VISIBLE);
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
		if (loadingInfoTextView != null) {
			loadingInfoTextView.setText(message);
			loadingInfoTextView.setVisibility(TextUtils.isEmpty(message) ? View.INVISIBLE : View.VISIBLE);
		}
		if (errorInfoTextView != null) {
			errorInfoTextView.setVisibility(View.INVISIBLE);
		}
		if (retryView != null) {
			retryView.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载结束
	 * 
	 * @param success
	 *            是否成功
	 * @param message
	 *            结束文字提示
	 */
	public void loadEnd(boolean success, String message) {
		isLoading = false;
		// Becomes false when there is something to show: success with an empty message hides the
		// overlay, while failure with a retry view, or any non-empty message, keeps it visible.
		boolean needGone = true;
		if (loading != null) {
			loading.setVisibility(View.INVISIBLE);
		}
		if (loadingInfoTextView != null) {
			loadingInfoTextView.setVisibility(View.INVISIBLE);
		}
		if (errorInfoTextView != null) {
			if (!TextUtils.isEmpty(message)) {
				errorInfoTextView.setVisibility(View.VISIBLE);
				errorInfoTextView.setText(message);
				needGone = false;
			} else {
				errorInfoTextView.setVisibility(View.INVISIBLE);
			}
		}
		// Retry appears only on failure, and keeps the overlay shown only if the retry view
		// exists.
		if (!success) {
			if (retryView != null) {
				retryView.setVisibility(View.VISIBLE);
				needGone = false;
			}
		}
		if (needGone) {
			setVisibility(View.INVISIBLE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Enter and exit calls bracket the handler for the monitoring agent's click tracking.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Clicks from any other view are ignored.
		if (v == retryView) {
			if (listener != null) {
				listener.retry();
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * 重新加载数据的回调接口
	 */
	public interface OnRetryListener {
		void retry();
	}

	public void setOnRetryListener(OnRetryListener listener) {
		this.listener = listener;
	}
}
