package com.chaoxing.util;

public class IntentActions
{
    /** Opens the bookshelf screen. */
    public static final String BOOKSHELF = "com.chaoxing.intent.action.BOOKSHELF";
}
