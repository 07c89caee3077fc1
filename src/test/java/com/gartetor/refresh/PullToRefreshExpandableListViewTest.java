/*
 * Checks that PullToRefreshExpandableListView places an expandable list with id android.R.id.list
 * directly inside itself and that createListView builds a SlideExpandableListView. It also checks
 * that an empty view set on the list is returned again, and that an over-scroll reported by the
 * inner list moves the container by the same amount.
 */
package com.gartetor.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.gartetor.refresh.PullToRefreshExpandableListView.InternalExpandableListViewSDK9;
import com.gartetor.widget.SlideExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshExpandableListViewTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void containerHoldsItsExpandableList() {
        PullToRefreshExpandableListView view = new PullToRefreshExpandableListView(ctx,
                Robolectric.buildAttributeSet().build());
        // The list is looked up by the platform list id, which the container gives its inner view.
        ExpandableListView list = view.findViewById(android.R.id.list);
        assertSame(view, list.getParent());
        // createListView is expected to return a SlideExpandableListView even when it gets no
        // attribute set.
        assertTrue(new PullToRefreshExpandableListView(ctx).createListView(ctx, null, 1) instanceof SlideExpandableListView);

        View empty = new View(ctx);
        list.setEmptyView(empty);
        assertSame(empty, list.getEmptyView());

        ((InternalExpandableListViewSDK9) list).overScrollBy(0, -30, 0, 0, 0, 0, 0, 100, true);
        // The container is expected to take the list's over-scroll as its own scrollY of -30.
        assertEquals(-30, view.getScrollY());
    }
}
