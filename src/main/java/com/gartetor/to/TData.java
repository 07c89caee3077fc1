/*
 * Adds the server's raw JSON text to parsed object data; it stays null until setJson.
 */
package com.gartetor.to;

import com.gartetor.loader.ObjectData;

/**
 * "data":{..}，json为服务器返回的原文
 */
public class TData<T> extends ObjectData<T> {

    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
