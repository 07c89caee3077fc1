/*
 * Turns a cloud file into a shelf Book and hands it to the download manager, then reports the
 * addition and offers a jump to the bookshelf. The book's id is a hash of the file's md5 and name,
 * and only a non-empty id starts a download. Its protocol and download address both come from the
 * file's URL. The DAO and preferences fields are filled by RoboGuice in the constructor, so they
 * can be used as soon as the object exists.
 */
package com.gartetor.cloud;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.chaoxing.core.widget.CustomDialog;
import com.chaoxing.dao.BookDao;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListener;
import com.chaoxing.download.manager.BookDownloadManager;
import com.chaoxing.util.IntentActions;
import com.gartetor.R;
import com.gartetor.util.BookshelfUtil;
import com.gartetor.util.HashUtil;
import com.gartetor.util.HttpUtil;
import com.google.inject.Inject;

import roboguice.RoboGuice;

public class CloudFileShelfHelper
{

    private Activity activity;

    private BookDownloadManager downloader;
    /**
     * Default listener used by addToShelf(file). It stays null unless setDownloadListener is
     * called.
     */
    private DownloadListener downloadListener;

    @Inject
    protected ShelfDao shelfDao;
    @Inject
    private BookDao bookDao;
    @Inject
    private SharedPreferences preferences;

    public CloudFileShelfHelper(Activity activity, BookDownloadManager downloader)
    {
        this.activity = activity;
        this.downloader = downloader;
        // Fills the @Inject fields. Without it, shelfDao and preferences would be null when a
        // download starts.
        RoboGuice.getInjector(activity).injectMembersWithoutViews(this);
    }

    public void addToShelf(CloudFile file)
    {
        addToShelf(file, downloadListener);
    }

    public void addToShelf(CloudFile file, DownloadListener downloadListener)
    {
        String protocol = file.getUrl();
        Book book = new Book();
        // The same md5 and name always give the same ssid.
        book.setSsid(HashUtil.hash(file.getMd5() + file.getName()));
        // book source of cloud files
        book.book_source = 2;
        book.title = file.getName();
        book.bookProtocol = protocol;
        // The suffix gets a leading dot, so "pdf" is looked up as ".pdf".
        book.bookType = Book.getBookType("." + file.getSuffix());
        book.md5 = file.getMd5();
        if (saveToShelf(book, protocol, downloadListener))
        {
            // The bookshelf notice and the dialog happen only when a download was started.
            BookshelfUtil.onBookAdded(activity, HttpUtil.formatParams(book.toNameValuePairs()));
            showAddedDialog(R.string.already_add_to_bookshelf);
        }
    }

    private boolean saveToShelf(Book book, String fileAddress, DownloadListener downloadListener)
    {
        // An empty ssid means nothing is downloaded and false is returned, so no notice or dialog
        // follows.
        if (!TextUtils.isEmpty(book.ssid))
        {
            // The classify value is read from preferences on each add, and it is null if never
            // stored.
            book.classify = preferences.getString("classify", null);
            book.pdzUrl = fileAddress;

            downloader.download(book, shelfDao, downloadListener);
            return true;
        }
        return false;
    }

    private void showAddedDialog(int messageId)
    {
        CustomDialog dialog = new CustomDialog(activity);
        // The positive button opens the bookshelf, and the negative button has no listener, so it
        // only dismisses the dialog.
        dialog.setMessage(messageId).setPositiveButton(R.string.goto_bookshelf, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                openBookshelf();
            }
        }).setNegativeButton(R.string.i_know, null).show();
    }

    private void openBookshelf()
    {
        Intent intent = new Intent(IntentActions.BOOKSHELF);
        // CLEAR_TOP finishes any activities above an existing bookshelf instance in the task,
        // instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public DownloadListener getDownloadListener()
    {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener)
    {
        this.downloadListener = downloadListener;
    }

}
