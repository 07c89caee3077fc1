/*
 * Checks how BookSearchHandler acts on search results served by a local ApiServer. Several matches
 * open the book list under the searched value, one match opens its detail screen, and no match
 * opens the web result page. A no-match search of another kind throws instead, and a cancelled
 * search opens nothing. setUp points the static ISBN_SEARCH_URL at this test's server, builds a
 * resumed Activity for the handler to start screens from, and tearDown closes the server.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BookSearchHandlerTest
{
    private ApiServer server;
    private Activity screen;
    private BookSearchHandler handler;

    @Before
    public void setUp() throws Exception
    {
        server = new ApiServer(ApiServer.CLOUD, 0);
        // the search URL is built once on the base URL; point it at this test's server
        ScholarshipUrls.ISBN_SEARCH_URL = ScholarshipUrls.ISBN_SEARCH_URL.replaceFirst("^http://[^/]+", server.getBaseUrl());
        // setup brings the Activity to resumed, so the handler can start other screens from it.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new BookSearchHandler(screen);
    }

    @After
    public void tearDown()
    {
        server.close();
    }

    private Intent started(Class<?> screenClass)
    {
        // getNextStartedActivity takes the next intent off the queue, so each started screen can
        // be read only once.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void severalMatchesOpenTheListUnderTheSearchedValue() throws Exception
    {
        // search returns the matches it found; two matches lead to the list screen.
        assertEquals(2, handler.search("title", "Reading").size());
        Intent intent = started(ISBNSearchBookListActivity.class);
        assertEquals("Reading", intent.getStringExtra("ISBN"));
        assertEquals(1, intent.getIntExtra("type", 0));

        // The list screen is built from the same intent, so its rows come from the searched value
        // carried in the "ISBN" extra.
        Activity list = Robolectric.buildActivity(ISBNSearchBookListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.lvBooks);
        assertEquals("Reading Rivers", rows.getAdapter().getItem(0));
        assertEquals("Reading Mountains", rows.getAdapter().getItem(1));
    }

    @Test
    public void oneMatchOpensTheDetailWithItsDxidAndD() throws Exception
    {
        handler.search("isbn", "9787100000028");
        Intent intent = started(BookDetailActivity.class);
        // The dxid and the "d" value both come from the one matching book.
        assertEquals("1002", intent.getStringExtra(BookDetailActivity.EXTRA_DXID));
        assertEquals("S1002", intent.getStringExtra("d"));
        SearchResultInfo book = intent.getParcelableExtra("searchResultInfo");
        assertEquals("2020-05", book.getYear()); // no year: the publish date

        Activity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        assertEquals("Reading Mountains", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        // The detail text joins author, publisher and date, one per line.
        assertEquals("Lin Qing\nRiver Press\n2020-05", ((TextView) detail.findViewById(R.id.tvDetail)).getText().toString());
    }

    @Test
    public void noMatchOpensTheResultPageAndNoLinksThrow() throws Exception
    {
        // No match gives an empty list, and the result page URL carries the search type and value
        // as query parameters.
        assertEquals(0, handler.search("isbn", "9780000000000").size());
        assertEquals(server.getBaseUrl() + "/scholarship/page/gcurl?type=isbn&value=9780000000000",
                started(ISBNSearchWebResult.class).getStringExtra("gcUrl"));
        try
        {
            // An author search with no match is expected to throw instead of opening a page.
            handler.search("author", "Zhao");
            fail();
        }
        catch (Exception e)
        {
            assertEquals("no result exception", e.getMessage());
        }
    }

    @Test
    public void cancelledSearchOpensNothing() throws Exception
    {
        // After cancel, search returns null rather than an empty list, and no screen is started.
        handler.cancel();
        assertNull(handler.search("title", "Reading"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
