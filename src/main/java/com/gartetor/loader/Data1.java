package com.gartetor.loader;

/**
 * "data":{..}
 */
public class Data1<T> extends SimpleData {

    private T data;

    public T getData() {
        return data;
    }
}
