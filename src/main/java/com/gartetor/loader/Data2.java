package com.gartetor.loader;

/**
 * "data":{"list":[..]}
 */
public class Data2<T> extends SimpleData {

    private ListData<T> data;

    public ListData<T> getData() {
        return data;
    }
}
