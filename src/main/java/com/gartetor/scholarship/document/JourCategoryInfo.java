/*
 * Immutable holder for one journal category's magname, fixed at construction and read-only
 * afterwards.
 */
package com.gartetor.scholarship.document;

public class JourCategoryInfo {
    private String magname;

    public JourCategoryInfo(String magname) {
        this.magname = magname;
    }

    public String getMagname() {
        return magname;
    }
}
