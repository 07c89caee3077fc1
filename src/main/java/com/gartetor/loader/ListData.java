/*
 * Wraps a JSON object holding one list under "list", read and written through its accessors.
 */
package com.gartetor.loader;

import java.util.List;

/**
 * {"list":[..]}
 */
public class ListData<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
