/*
 * Lists the contents of one cloud disk or one folder in it, 20 items per page, with
 * pull-to-refresh and load-more. The "isDisk" argument picks the mode. Disk mode lists the disk
 * with an empty parentId and shows the disk as a header row. Folder mode takes diskId from the
 * arguments and uses the folder's id as parentId. Rows get a shelf helper backed by a download
 * manager, which is bound in onCreate and unbound in onDestroy. Tapping a directory opens another
 * CloudFileActivity in folder mode with the same diskId, so folders nest as new screens.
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
import com.chaoxing.dao.BookDao;
import com.chaoxing.download.manager.BookDownloadManager;
import com.gartetor.bookstore.UrlFactory;
import com.gartetor.cloud.search.CloudSearchHelper;
import com.gartetor.cloud.view.CloudDiskView;
import com.gartetor.widget.PullToRefreshAndLoadListView;
import com.gartetor.widget.PullToRefreshListView;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class CloudListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CloudFileLoader.LoadListener,
        PullToRefreshAndLoadListView.LoadNextPageListener,
        PullToRefreshListView.OnRefreshListener
{
    private PullToRefreshAndLoadListView listView;

    private Button backButton;
    private ImageView doneButton;
    private TextView titleView;

    /**
     * Parcelable read from the "disk" argument. It is either the disk or the folder being listed,
     * and its name becomes the title.
     */
    private CloudFile currentFile;
    private boolean isDiskMode;
    /**
     * Both ids are fixed in onCreateView and reused for every page and refresh request.
     */
    private String diskId;
    private String parentId;

    private List<CloudFile> files;
    private CloudFileAdapter adapter;
    private CloudFileLoader loader;

    private View progressView;
    private CloudSearchHelper searchHelper;

    private static final int PAGE_SIZE = 20;

    /**
     * Created and bound in onCreate, shared by all rows through shelfHelper, and unbound in
     * onDestroy.
     */
    private BookDownloadManager downloader;
    private CloudFileShelfHelper shelfHelper;

    @Inject
    private BookDao bookDao;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        downloader = new BookDownloadManager();
        downloader.bind(getActivity());
        shelfHelper = new CloudFileShelfHelper(getActivity(), downloader);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(getLayoutId("cloud_list"), null);
        initViews(mainView);

        searchHelper = new CloudSearchHelper(getActivity(), doneButton);

        // Shown before the first load so onDataReady ends the indicator when that load finishes.
        listView.showRefreshing();
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setLoadNextPageListener(this);

        // The arguments must contain "disk", because every branch below dereferences currentFile.
        currentFile = getArguments().getParcelable("disk");
        isDiskMode = getArguments().getBoolean("isDisk");

        if (isDiskMode)
        {
            diskId = currentFile.getId();
            parentId = "";
            // The header uses the same layout as a disk row and is added as a list header. That is
            // why item positions are shifted by getHeaderViewsCount.
            CloudDiskView header = (CloudDiskView) inflater.inflate(getLayoutId("cloud_disk_list_item"), null);
            header.setBackgroundResource(getBackgroundResId("cloud_file_list_header_bg"));
            header.showDisk(currentFile);
            listView.addHeaderView(header);
        }
        else
        {
            // In folder mode the disk id comes from the screen that opened this one, because the
            // folder record alone is not used for it.
            diskId = getArguments().getString("diskId");
            parentId = currentFile.getId();
        }

        files = new ArrayList<CloudFile>();
        adapter = new CloudFileAdapter(getActivity(), files);
        // Both must be set before setAdapter, because the adapter passes them to every row it
        // draws.
        adapter.setShelfHelper(shelfHelper);
        adapter.setBookDao(bookDao);
        listView.setAdapter(adapter);
        titleView.setText(currentFile.getName());

        loader = new CloudFileLoader();
        loader.setFiles(files);
        loader.setAdapter(adapter);
        loader.setEmptyView(progressView);
        loader.setLoadListener(this);
        // The same four leading arguments are used for refresh and next-page requests, and only
        // the page index changes.
        loader.load(UrlFactory.getCloudFileListUrl(diskId, parentId, "", 1, PAGE_SIZE));

        return mainView;
    }

    public void initViews(View root)
    {
        listView = (PullToRefreshAndLoadListView) findView(root, getViewId("lvContent"));
        backButton = (Button) findView(root, getViewId("btnBack"));
        doneButton = (ImageView) findView(root, getViewId("btnDone"));
        titleView = (TextView) findView(root, getViewId("tvTitle"));
        progressView = findView(root, getViewId("pbWait"));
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
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index < files.size())
        {
            CloudFile file = files.get(index);
            // Only directories navigate. Other items are handled by their row view.
            if (file.isDirectory())
            {
                Intent intent = new Intent(getActivity(), CloudFileActivity.class);
                intent.putExtra("disk", file);
                intent.putExtra("isDisk", false);
                // Passes the disk id on so every nested folder screen requests files from the same
                // disk.
                intent.putExtra("diskId", diskId);
                startActivity(intent);
                getActivity().overridePendingTransition(getAnimId("slide_in_right"), getAnimId("scale_out_left"));
            }
        }
    }

    @Override
    public void onDataReady()
    {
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
        // Runs after every load, so it overrides the value set in onLoadNextPage once the page has
        // arrived.
        listView.setHasMoreData(loader.hasMore());
    }

    @Override
    public void onRefresh()
    {
        loader.load(UrlFactory.getCloudFileListUrl(diskId, parentId, "", 1, PAGE_SIZE));
    }

    @Override
    public void onLoadNextPage()
    {
        int pageIndex = loader.getResult().getPageIndex() + 1;
        // When more pages exist, this only starts the load, and true keeps the footer active until
        // onDataReady. When none remain, loadNextPage has already called onDataReady, and false is
        // set again.
        boolean result = loader.loadNextPage(UrlFactory.getCloudFileListUrl(diskId, parentId, "", pageIndex, PAGE_SIZE));
        listView.setHasMoreData(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        searchHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with bind in onCreate, so the download manager is released together with the
        // fragment.
        downloader.unbind();
    }
}
