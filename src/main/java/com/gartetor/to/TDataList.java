/*
 * Response whose data field holds a TList of items, read and written directly.
 */
package com.gartetor.to;

import com.gartetor.loader.SimpleData;

/**
 * "data":{"list":[..]}
 */
public class TDataList<T> extends SimpleData {

    private TList<T> data;

    public TList<T> getData() {
        return data;
    }

    public void setData(TList<T> data) {
        this.data = data;
    }
}
