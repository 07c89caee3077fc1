/*
 * Stores and lists bookshelf entries in BookDao's books table. addBook writes every Book column,
 * replacing any row with the same ssid, and getBooks reads back ssid and title only, ordered by
 * SQLite rowid. BookDownloadManager calls addBook before a download starts.
 */
package com.chaoxing.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chaoxing.document.Book;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookshelf: the books that have been added, in the order they were added.
 */
public class ShelfDao
{
    private final BookDao bookDao;

    @Inject
    public ShelfDao(BookDao bookDao)
    {
        this.bookDao = bookDao;
    }

    /**
     * Adds the book, or replaces the record with the same ssid.
     */
    public void addBook(Book book)
    {
        // Each key must match a column name in BookDao's CREATE TABLE.
        ContentValues values = new ContentValues();
        values.put("ssid", book.ssid);
        values.put("title", book.title);
        values.put("bookType", book.bookType);
        values.put("book_source", book.book_source);
        values.put("md5", book.md5);
        values.put("bookProtocol", book.bookProtocol);
        values.put("classify", book.classify);
        values.put("pdzUrl", book.pdzUrl);
        // REPLACE deletes the old row and inserts a new one, so a re-added book gets a new rowid
        // and moves to the end of getBooks's order.
        bookDao.getWritableDatabase().insertWithOnConflict(BookDao.TABLE_BOOKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Book> getBooks()
    {
        List<Book> books = new ArrayList<Book>();
        // Only ssid and title are selected; the returned Books leave the other fields at null or
        // 0.
        Cursor cursor = bookDao.getReadableDatabase().query(BookDao.TABLE_BOOKS, new String[] {"ssid", "title"}, null, null, null, null, "rowid");
        while (cursor.moveToNext())
        {
            Book book = new Book();
            book.setSsid(cursor.getString(0));
            book.title = cursor.getString(1);
            books.add(book);
        }
        cursor.close();
        return books;
    }
}
