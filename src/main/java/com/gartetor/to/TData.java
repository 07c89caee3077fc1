package com.gartetor.to;

import com.gartetor.loader.Data1;

/**
 * "data":{..}，json为服务器返回的原文
 */
public class TData<T> extends Data1<T> {

    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
