/*
 * Fragment counterpart of BaseHttpLoadActivity, without positions. The subclass supplies
 * doInBackground and loadSuccess, and a lazily built anonymous HttpAsyncLoader bridges them. The
 * loading view is found in the host activity's layout rather than the fragment's own view. retry
 * simply calls load again with the loading view shown.
 */
package com.android.common;

import com.android.common.content.HttpAsyncLoader;
import com.android.common.widget.LoadingView;
import com.chaoxing.mobile.app.AppFragment;
import com.gartetor.R;

@SuppressWarnings("unchecked")
public abstract class BaseHttpLoadFragment<Progress, Result> extends AppFragment implements LoadingView.OnRetryListener {

    protected HttpAsyncLoader<Void, Progress, Result> loader;
    protected LoadingView loadingView;

    protected abstract void loadSuccess(Result result);

    protected abstract Result doInBackground();

    protected boolean loadErrorData() {
        return false;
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
     * @param showLoading 是否显示等待动画
     */
    protected void load(boolean showLoading) {
        if (loadingView == null) {
            // Requires an attached activity whose layout contains loading_view. The lookup runs
            // even when showLoading is false.
            loadingView = (LoadingView) getActivity().findViewById(R.id.loading_view);
            loadingView.setOnRetryListener(this);
        }
        if (loader == null) {
            // Built with the host activity as context, so HttpAsyncLoader's finishing, running and
            // network checks apply to that activity.
            loader = new HttpAsyncLoader<Void, Progress, Result>(getActivity()) {

                @Override
                protected void loadSuccess(Result result) {
                    BaseHttpLoadFragment.this.loadSuccess(result);
                }

                @Override
                protected Result doInBackground(Void... params) {
                    return BaseHttpLoadFragment.this.doInBackground();
                }

                @Override
                protected void loadErrorData() {
                    // A true return from the subclass means it handled the error itself, so the
                    // default error text is skipped.
                    if (!BaseHttpLoadFragment.this.loadErrorData()) {
                        super.loadErrorData();
                    }
                }

            };
        }
        // As in the activity version, passing false clears a view set earlier, so a silent load
        // never touches the loading view.
        if (showLoading) {
            loader.setLoadingView(loadingView);
        } else {
            loader.setLoadingView(null);
        }
        loader.execute();
    }

    public void retry() {
        load();
    }
}
