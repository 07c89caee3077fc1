package com.gartetor.document;

/**
 * The position of a loaded page: its index (from 1) and the number of pages.
 */
public class PageInfo
{
    private int pageIndex;
    private int pageCount;

    public int getPageIndex()
    {
        return pageIndex;
    }

    public int getPageCount()
    {
        return pageCount;
    }
}
