/*
 * Tests the list screen for one disk or folder, opened through the open helper with the "disk",
 * "isDisk" and "diskId" extras. A disk screen shows a CloudDiskView header above its direct
 * entries. A tap starts a new screen only for a folder, and it passes along the disk's id. The
 * add-to-shelf button downloads a file into the app's books folder, records it on the shelf and
 * then offers, through a dialog, to open the bookshelf.
 */
package com.gartetor.cloud;

import static com.gartetor.cloud.CloudFileActivityTest.rows;
import static com.gartetor.cloud.CloudFileActivityTest.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookshelfActivity;
import com.chaoxing.dao.BookDao;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.util.IntentActions;
import com.gartetor.R;
import com.gartetor.cloud.view.CloudDiskView;
import com.gartetor.cloud.view.CloudFileView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudListFragmentTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static Activity open(String id, String name, boolean isDisk, String diskId)
    {
        CloudFile file = new CloudFile();
        file.setId(id);
        file.setName(name);
        // diskId may be null, as it is when a disk itself is opened. A folder passes the id of the
        // disk it belongs to.
        Intent intent = new Intent().putExtra("disk", file).putExtra("isDisk", isDisk).putExtra("diskId", diskId);
        return Robolectric.buildActivity(CloudFileActivity.class, intent).setup().get();
    }

    @Test
    public void diskShowsHeaderAndRootAndFolderShowsItsEntries() throws Exception
    {
        try (CloudRig rig = new CloudRig(folder.getRoot(), "Books/guide.txt", "Books/Classics/odes.txt", "Books/Classics/songs.txt"))
        {
            Activity disk = open("Books", "Books", true, null);
            // Only the direct children of Books are listed: the folder Classics and guide.txt, not
            // the two files inside Classics.
            assertEquals(List.of("Classics", "guide.txt"), rows(disk, 2));
            ListView list = disk.findViewById(R.id.lvContent);
            // Child 0 is the header, a CloudDiskView that carries the disk's name.
            assertEquals("Books", ((CloudDiskView) list.getChildAt(0)).getText().toString());
            assertEquals("Books", title(disk));

            Activity classics = open("Classics", "Classics", false, "Books");
            assertEquals(List.of("odes.txt", "songs.txt"), rows(classics, 2));
            assertEquals("Classics", title(classics));
        }
    }

    @Test
    public void tapOpensAFolderOnly() throws Exception
    {
        try (CloudRig rig = new CloudRig(folder.getRoot(), "Books/guide.txt", "Books/Classics/odes.txt"))
        {
            Activity disk = open("Books", "Books", true, null);
            rows(disk, 2);
            ListView list = disk.findViewById(R.id.lvContent);
            // Position 0 is the header and position 2 is guide.txt, a file. Neither tap starts an
            // activity.
            list.performItemClick(list.getChildAt(0), 0, 0);
            list.performItemClick(list.getChildAt(2), 2, 2);
            assertNull(shadowOf(disk).getNextStartedActivity());

            // Position 1 is the folder Classics. Its screen gets isDisk false and the disk's id as
            // diskId.
            list.performItemClick(list.getChildAt(1), 1, 1);
            Intent started = shadowOf(disk).getNextStartedActivity();
            assertEquals("Classics", ((CloudFile) started.getParcelableExtra("disk")).getId());
            assertFalse(started.getBooleanExtra("isDisk", true));
            assertEquals("Books", started.getStringExtra("diskId"));
        }
    }

    @Test
    public void addFileToShelf() throws Exception
    {
        try (CloudRig rig = new CloudRig(folder.getRoot(), "Books/guide.txt"))
        {
            Activity disk = open("Books", "Books", true, null);
            rows(disk, 1);
            // Child 1 is the first entry row, because the header takes child 0.
            CloudFileView row = (CloudFileView) ((ListView) disk.findViewById(R.id.lvContent)).getChildAt(1);
            row.findViewById(R.id.btnAddToShelf).performClick();
            TextView progress = row.findViewById(R.id.tvFileProgress);
            // The download completes asynchronously, so the test polls until the progress text
            // becomes the downloaded string.
            CloudRig.await(() -> progress.getText().toString().equals(disk.getString(R.string.cloud_downloaded)));

            List<Book> shelf = new ShelfDao(new BookDao(disk)).getBooks();
            assertEquals("guide.txt", shelf.get(0).title);
            // The copy is stored under the files dir in books, named by the book's ssid. Its bytes
            // must equal the served file, which CloudRig wrote as the text of its own path.
            File book = new File(disk.getFilesDir(), "books/" + shelf.get(0).ssid);
            assertArrayEquals(Files.readAllBytes(new File(rig.root, "Books/guide.txt").toPath()), Files.readAllBytes(book.toPath()));

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(disk.getString(R.string.already_add_to_bookshelf), shadowOf(dialog).getMessage().toString());
            // The looper is idled after the positive click so the click's work runs before the
            // started intent is read.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(disk).getNextStartedActivity();
            assertEquals(IntentActions.BOOKSHELF, started.getAction());
            // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, with no other flag added.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());

            // Building BookshelfActivity from that same intent shows the new book's title as the
            // first adapter item.
            Activity bookshelf = Robolectric.buildActivity(BookshelfActivity.class, started).setup().get();
            ListView books = bookshelf.findViewById(R.id.lvBooks);
            assertEquals("guide.txt", books.getAdapter().getItem(0));
        }
    }
}
