/*
 * Immutable holder for one category name, set at construction.
 */
package com.gartetor.scholarship.document;

public class CateInfo {
    private String name;

    public CateInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
