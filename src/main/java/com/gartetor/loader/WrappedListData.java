/*
 * Server reply whose "data" object wraps its list under "list".
 */
package com.gartetor.loader;

/**
 * "data":{"list":[..]}
 */
public class WrappedListData<T> extends SimpleData {

    private ListData<T> data;

    public ListData<T> getData() {
        return data;
    }
}
