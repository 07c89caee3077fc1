/*
 * Server reply whose "data" field is a single object of type T.
 */
package com.gartetor.loader;

/**
 * "data":{..}
 */
public class ObjectData<T> extends SimpleData {

    private T data;

    public T getData() {
        return data;
    }
}
