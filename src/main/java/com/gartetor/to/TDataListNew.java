/*
 * Response with an integer result code, a message and a list of items. data has no setter here, so
 * only code that writes the field directly can fill it; otherwise getData returns null.
 */
package com.gartetor.to;

import java.util.List;

/**
 * {"result":1,"msg":"..","data":[..]}
 */
public class TDataListNew<T> {

    private int result;
    private String msg;
    private List<T> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }
}
