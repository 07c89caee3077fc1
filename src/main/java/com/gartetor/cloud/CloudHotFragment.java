/*
 * Shows a paged list of hot cloud disks, 20 per page, with pull-to-refresh and load-more. A
 * CloudFileLoader fills the fragment's list and CloudDiskAdapter renders it. Every finished load
 * comes back through onDataReady, which ends the refresh or load-more indicator and updates
 * whether more pages exist. Tapping a disk opens CloudFileActivity in disk mode with that disk.
 * The title bar's right button is handed to a search helper, which also receives activity results.
 */
package com.gartetor.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.BaseFragment;
import com.gartetor.bookstore.UrlFactory;
import com.gartetor.cloud.search.CloudSearchHelper;
import com.gartetor.widget.PullToRefreshAndLoadListView;
import com.gartetor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CloudHotFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CloudFileLoader.LoadListener,
        PullToRefreshAndLoadListView.LoadNextPageListener,
        PullToRefreshListView.OnRefreshListener
{
    private PullToRefreshAndLoadListView listView;
    private View progressView;

    private Button backButton;
    private ImageView doneButton;
    private TextView titleView;

    private List<CloudFile> files;
    private CloudDiskAdapter adapter;
    private CloudFileLoader loader;

    private CloudSearchHelper searchHelper;

    /**
     * Used for the first page, refreshes and each next page, so paging stays consistent.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(getLayoutId("cloud_list"), null);
        // initViews must run first, because it creates the files list and adapter that the loader
        // is given next.
        initViews(mainView);
        searchHelper = new CloudSearchHelper(getActivity(), doneButton);

        loader = new CloudFileLoader();
        loader.setFiles(files);
        loader.setAdapter(adapter);
        loader.setEmptyView(progressView);
        loader.setLoadListener(this);
        // Pages are numbered from 1.
        loader.load(UrlFactory.getCloudHotUrl(1, PAGE_SIZE));

        return mainView;
    }

    public void initViews(View root)
    {
        listView = (PullToRefreshAndLoadListView) findView(root, getViewId("lvContent"));
        backButton = (Button) findView(root, getViewId("btnBack"));
        doneButton = (ImageView) findView(root, getViewId("btnDone"));
        titleView = (TextView) findView(root, getViewId("tvTitle"));
        progressView = findView(root, getViewId("pbWait"));

        files = new ArrayList<CloudFile>();
        adapter = new CloudDiskAdapter(getActivity(), files);

        // Shown at start so the first onDataReady finds the list refreshing and ends the
        // indicator.
        listView.showRefreshing();
        listView.setOnRefreshListener(this);
        listView.setLoadNextPageListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        titleView.setText(getStringId("cloud_hot"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        // 设置标题栏右上角按钮
        doneButton.setImageResource(getDrawableId("iv_search_bg"));
        doneButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view)
    {
        if (view.equals(backButton))
        {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions include header rows. For example, with one header, position 3 maps to files
        // index 2, and a tap on a header gives a negative index that is ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index < files.size())
        {
            CloudFile file = files.get(index);
            Intent intent = new Intent(getActivity(), CloudFileActivity.class);
            intent.putExtra("disk", file);
            // true makes the next screen list the disk's top level.
            intent.putExtra("isDisk", true);
            startActivity(intent);
            getActivity().overridePendingTransition(getAnimId("slide_in_right"), getAnimId("scale_out_left"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        searchHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDataReady()
    {
        // A load can finish after the fragment has left its activity, and touching the list then
        // would act on a dead screen.
        if (getActivity() == null || getActivity().isFinishing() || isDetached())
        {
            return;
        }

        if (listView.isRefreshing())
        {
            listView.refreshComplete();
        }
        if (listView.isLoadingNextPage())
        {
            listView.loadNextPageComplete();
        }
        // Updated on every load, so the load-more footer turns off after the last page.
        listView.setHasMoreData(loader.hasMore());
    }

    @Override
    public void onRefresh()
    {
        // A refresh reloads page 1, which clears the list first. If a load is still running, the
        // loader ignores this call.
        loader.load(UrlFactory.getCloudHotUrl(1, PAGE_SIZE));
    }

    @Override
    public void onLoadNextPage()
    {
        // The next page is the last loaded index plus one, for example 2 gives 3. If no page
        // remains, loadNextPage starts nothing and only calls onDataReady.
        int pageIndex = loader.getResult().getPageIndex() + 1;
        loader.loadNextPage(UrlFactory.getCloudHotUrl(pageIndex, PAGE_SIZE));
    }
}
