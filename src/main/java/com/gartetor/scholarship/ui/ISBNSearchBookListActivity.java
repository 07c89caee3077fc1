/*
 * Lists the books a search returned, one title per row. onCreate reads the parcelled results, a
 * BookDetailUrlInfo, a type and the searched value from the intent. It puts the searched value in
 * the title bar and fills a ListView through an ArrayAdapter of titles.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gartetor.R;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The books a search found, one title a row, under the searched value.
 */
public class ISBNSearchBookListActivity extends Activity {
    List<SearchResultInfo> searchResults;
    BookDetailUrlInfo bookDetailUrlInfo;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isbn_search_book_list);
        // The "searchResults" extra must be present, because the loop below iterates it without a
        // null check.
        searchResults = getIntent().getParcelableArrayListExtra("searchResults");
        bookDetailUrlInfo = (BookDetailUrlInfo) getIntent().getSerializableExtra("bookDetailUrlInfo");
        // An absent "type" extra defaults to 0.
        type = getIntent().getIntExtra("type", 0);
        setTitle(getIntent().getStringExtra("ISBN"));
        // Titles are collected in result order, so row i of the list shows searchResults.get(i).
        List<String> titles = new ArrayList<String>();
        for (SearchResultInfo result : searchResults) {
            titles.add(result.getTitle());
        }
        ListView list = findViewById(R.id.lvBooks);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }
}
