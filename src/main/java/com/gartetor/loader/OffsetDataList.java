/*
 * Server reply whose "data" object holds one offset-paged list.
 */
package com.gartetor.loader;

/**
 * "data":{"list":[..]}，按偏移分页
 */
public class OffsetDataList<T> extends SimpleData {

    private OffsetData<T> data;

    public OffsetData<T> getData() {
        return data;
    }
}
