/*
 * Holds one shelf book's fields, maps a file suffix to a type code by its place in a fixed list,
 * and turns the fields into HTTP form pairs. ShelfDao stores the same fields as table columns.
 */
package com.chaoxing.document;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A book on the shelf.
 */
public class Book
{
    /** The book types, by file suffix; an unknown suffix gives -1. */
    private static final List<String> TYPE_SUFFIXES = Arrays.asList(".pdz", ".pdf", ".epub", ".txt");

    /**
     * The key: ShelfDao's table uses it as primary key and BookDownloadManager names the
     * downloaded file after it.
     */
    public String ssid;
    public int book_source;
    public String title;
    public String bookProtocol;
    public String md5;
    public String classify;
    public String pdzUrl;
    /**
     * The code getBookType gives: 0 for .pdz, 1 .pdf, 2 .epub, 3 .txt.
     */
    public int bookType;

    public void setSsid(String ssid)
    {
        this.ssid = ssid;
    }

    public static int getBookType(String dotSuffix)
    {
        // Case is ignored, so ".PDF" gives 1; the dot is required, so "pdf" gives -1, and a null
        // suffix throws.
        return TYPE_SUFFIXES.indexOf(dotSuffix.toLowerCase());
    }

    public List<NameValuePair> toNameValuePairs()
    {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("ssid", ssid));
        pairs.add(new BasicNameValuePair("title", title));
        // Ints go as decimal strings; null string fields become pairs with null values.
        pairs.add(new BasicNameValuePair("bookType", String.valueOf(bookType)));
        pairs.add(new BasicNameValuePair("book_source", String.valueOf(book_source)));
        pairs.add(new BasicNameValuePair("md5", md5));
        pairs.add(new BasicNameValuePair("bookProtocol", bookProtocol));
        pairs.add(new BasicNameValuePair("classify", classify));
        pairs.add(new BasicNameValuePair("pdzUrl", pdzUrl));
        return pairs;
    }
}
