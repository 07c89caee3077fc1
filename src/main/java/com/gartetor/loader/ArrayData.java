/*
 * Server reply whose "data" field is a list, alongside SimpleData's result fields.
 */
package com.gartetor.loader;

import java.util.List;

/**
 * "data":[..]
 */
public class ArrayData<T> extends SimpleData {

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
