/*
 * Checks that the scholarship list and wheel adapters put each item's text into the right row
 * views. Row adapters are driven through getView, getGroupView and getChildView, with recycled
 * views passed back in to check that one row's text does not carry over into another. Wheel
 * adapters are checked through getItem, including offsets, indexes that are out of range and the
 * initial selection.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.scholarship.document.BookReview;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.document.JourCategoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Expects a TextView under the id; anything else would fail on the cast.
     */
    private static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listRowsShowTheirText()
    {
        // The first review has an empty first field, so its title shows the number 42; the second
        // review has a name, so its title shows "lin".
        BookReviewAdapter reviews = new BookReviewAdapter(app, List.of(new BookReview("", 42, "Fine"), new BookReview("lin", 7, "")));
        View row = reviews.getView(0, null, null);
        assertEquals("42", text(row, R.id.tvTitle));
        assertEquals("Fine", text(row, R.id.tvDetail));
        // The first row is passed back as the convert view, and its detail must be cleared to ""
        // rather than keep "Fine".
        assertEquals("lin", text(reviews.getView(1, row, null), R.id.tvTitle));
        assertEquals("", text(row, R.id.tvDetail));

        BookCollectedAdapter collected = new BookCollectedAdapter(app, new ArrayList<>(List.of("Zhejiang")),
                new ArrayList<>(List.of(List.of("Wenzhou Library"))));
        View group = collected.getGroupView(0, true, null, null);
        assertEquals("Zhejiang", text(group, R.id.tvProvince));
        ImageView indicator = group.findViewById(R.id.ivIndicator);
        // An expanded group shows the up indicator; the same view is then rebound with isExpanded
        // false and must switch to the down indicator.
        assertEquals(R.drawable.group_indicator_up, shadowOf(indicator.getBackground()).getCreatedFromResId());
        collected.getGroupView(0, false, group, null);
        assertEquals(R.drawable.group_indicator_down, shadowOf(indicator.getBackground()).getCreatedFromResId());
        assertEquals("Wenzhou Library", text(collected.getChildView(0, 0, true, null, null), R.id.tvSchool));

        View category = new CategoryListAdapter(app, List.of(Map.of("categoryInfo", new JourCategoryInfo("Science"))))
                .getView(0, null, null);
        assertEquals("Science", text(category, R.id.tvName));
        // A category row shows its image and hides the right arrow.
        assertEquals(View.VISIBLE, category.findViewById(R.id.ivCateImg).getVisibility());
        assertEquals(View.GONE, category.findViewById(R.id.ivRight).getVisibility());

        assertEquals("Physics", text(new CateInfoAdapter(app, List.of(new CateInfo("Physics"))).getView(0, null, null), R.id.tvName));
        View catalog = new CatalogListAdapter(app, List.of(new JourCatalogInfo("2021", "2021")), R.layout.catalog_list_item)
                .getView(0, null, null);
        // The catalog row shows its text on a Button found under ivHotBookCover.
        assertEquals("2021", ((Button) catalog.findViewById(R.id.ivHotBookCover)).getText().toString());
    }

    @Test
    public void wheelAdaptersGiveTheItemText()
    {
        // The adapter reverses the list, so index 0 gives the last year, 2003, and index 2 gives
        // 2001.
        ReversedNumberWheelAdapter numbers = new ReversedNumberWheelAdapter(new ArrayList<>(List.of(2001, 2002, 2003)));
        assertEquals("2003", numbers.getItem(0));
        assertEquals("2001", numbers.getItem(2));
        // The offset is added to the value: 2003 + 10 gives "2013".
        numbers.setOffset(10);
        assertEquals("2013", numbers.getItem(0));
        // An index past the end, or a negative one, gives null instead of throwing.
        assertEquals(null, numbers.getItem(3));

        JourCatalogWheelAdapter catalogs = new JourCatalogWheelAdapter(new ArrayList<>(List.of(new JourCatalogInfo("2021年", "2021"))));
        assertEquals("2021年", catalogs.getItem(0));
        assertEquals(null, catalogs.getItem(-1));
        // Before any selection the current index is NO_SELECTION.
        assertEquals(JourCatalogWheelAdapter.NO_SELECTION, catalogs.getCurrentIndex());
    }
}
