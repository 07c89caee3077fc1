/*
 * Covers CloudFileApi's callbacks against files served by CloudRig, and its user id lookup in the
 * default shared preferences. Fetch results arrive asynchronously through the callback. Each call
 * is therefore followed by CloudRig.await on the growing list before the newest entry is checked.
 */
package com.gartetor.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudFileApiTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fetchesOneRecordOrNull() throws Exception
    {
        try (CloudRig rig = new CloudRig(folder.getRoot(), "Books/Classics/odes.txt", "Books/guide.txt", "Notes/n.txt"))
        {
            // Setting guide.txt's modified time a minute ahead makes it the newest file, which is
            // what fetchRecent must return.
            new File(rig.root, "Books/guide.txt").setLastModified(System.currentTimeMillis() + 60000);
            List<CloudFile> delivered = new ArrayList<>();
            CloudFileApi api = new CloudFileApi();
            // The id is the path below the disk folder ("Classics/odes.txt" under Books), while
            // the name is only the last segment.
            api.fetchFileInfo("Classics/odes.txt", result -> delivered.add((CloudFile) result));
            CloudRig.await(() -> delivered.size() == 1);
            assertEquals("Classics/odes.txt", delivered.get(0).getId());
            assertEquals("odes.txt", delivered.get(0).getName());

            api.fetchFileInfo("Classics/none.txt", result -> delivered.add((CloudFile) result));
            CloudRig.await(() -> delivered.size() == 2);
            // An id with no matching file still calls back, with null, so the await ends and the
            // list holds a null entry.
            assertNull(delivered.get(1));

            api.fetchRecent(result -> delivered.add((CloudFile) result));
            CloudRig.await(() -> delivered.size() == 3);
            assertEquals("guide.txt", delivered.get(2).getId());
        }
    }

    @Test
    public void currentUserIdIsTheStoredOneOrEmpty()
    {
        Context context = RuntimeEnvironment.getApplication();
        // With no "userId" stored, the result is the empty string, not null.
        assertEquals("", CloudFileApi.getCurrentUserId(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("userId", "u42").commit();
        assertEquals("u42", CloudFileApi.getCurrentUserId(context));
    }
}
