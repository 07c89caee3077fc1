package com.gartetor.scholarship.document;

import java.io.Serializable;

/**
 * A journal catalog entry, e.g. a year: its name and the url part of its page.
 */
public class JourCatalogInfo implements Serializable {
    private String name;
    private String url;

    public JourCatalogInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
