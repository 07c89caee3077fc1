/*
 * Shows the books on the shelf as a plain text list. On creation it reads the books through a
 * ShelfDao that wraps a BookDao over this activity, keeps only their titles and binds those to the
 * list with a one-line item layout.
 */
package com.chaoxing.bookshelf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chaoxing.dao.BookDao;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.document.Book;
import com.gartetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookshelf: the titles of the books on the shelf.
 */
public class BookshelfActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookshelf);
        List<String> titles = new ArrayList<String>();
        for (Book book : new ShelfDao(new BookDao(this)).getBooks())
        {
            titles.add(book.title);
        }
        ListView list = findViewById(R.id.lvBooks);
        // Titles appear in the order getBooks returns them; nothing here sorts them.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }
}
