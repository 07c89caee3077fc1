/*
 * Opens the SQLite file "books.db" at schema version 1 and creates the single books table on first
 * open; ShelfDao reads and writes it through this helper.
 */
package com.chaoxing.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;

/**
 * The app's book database: one table of book records.
 */
public class BookDao extends SQLiteOpenHelper
{
    static final String TABLE_BOOKS = "books";

    @Inject
    public BookDao(Context context)
    {
        // Passing the application context means the helper never holds on to an activity.
        super(context.getApplicationContext(), "books.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // ssid is the primary key, which is what lets ShelfDao's replace-on-conflict insert
        // overwrite a book's earlier row.
        db.execSQL("CREATE TABLE " + TABLE_BOOKS + " (ssid TEXT PRIMARY KEY, title TEXT, bookType INTEGER, book_source INTEGER,"
                + " md5 TEXT, bookProtocol TEXT, classify TEXT, pdzUrl TEXT)");
    }

    /**
     * Empty, so a later version number would leave the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
