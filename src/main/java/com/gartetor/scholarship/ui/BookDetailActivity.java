/*
 * Reads a book's data from the launching intent and shows it. onCreate inflates the layout and
 * copies each extra into a field. It then fills a title view and a three-line detail view from the
 * parcelled SearchResultInfo; the other extras are stored but not displayed.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;

/**
 * One book: its title, then author, publisher and year.
 */
public class BookDetailActivity extends Activity {
    /**
     * Public so that a launching intent can use the same key that onCreate reads.
     */
    public static final String EXTRA_DXID = "dxid";

    int type;
    BookDetailUrlInfo bookDetailUrlInfo;
    SearchResultInfo searchResultInfo;
    String detailUrl;
    String jsonString;
    String dxid;
    String d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_detail);
        // An absent "type" extra defaults to 0.
        type = getIntent().getIntExtra("type", 0);
        bookDetailUrlInfo = (BookDetailUrlInfo) getIntent().getSerializableExtra("bookDetailUrlInfo");
        // The "searchResultInfo" extra must be present, because the views below read it with no
        // null check. An author, publisher or year that is null shows as the word null, since
        // string concatenation renders null that way.
        searchResultInfo = getIntent().getParcelableExtra("searchResultInfo");
        detailUrl = getIntent().getStringExtra("detailUrl");
        jsonString = getIntent().getStringExtra("jsonString");
        dxid = getIntent().getStringExtra(EXTRA_DXID);
        d = getIntent().getStringExtra("d");
        ((TextView) findViewById(R.id.tvTitle)).setText(searchResultInfo.getTitle());
        ((TextView) findViewById(R.id.tvDetail)).setText(searchResultInfo.getAuthor() + "\n"
                + searchResultInfo.getPublisher() + "\n" + searchResultInfo.getYear());
    }
}
