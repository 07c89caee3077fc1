package com.gartetor.scholarship;

import com.gartetor.bookstore.UrlFactory;

/**
 * The book search and journal addresses, on the API's base URL (UrlFactory.baseUrl).
 */
public class ScholarshipUrls {
    /** Takes the search type ("isbn" or "title"), then the value. */
    public static String ISBN_SEARCH_URL = UrlFactory.baseUrl + "/scholarship/search?type=%s&value=%s";
    /** Goes after a base URL and before "/" + a year's url. */
    public static String JOUR_YEAR_PATH = "/scholarship/year";
}
