/*
 * Response with a boolean result, a message and a data value of any type; TDataListOld fixes that
 * type to a list. data has no setter.
 */
package com.gartetor.to;

/**
 * {"result":true,"msg":"..","data":{..}}
 */
public class TDataOld<T> {

    private boolean result;
    private String msg;
    private T data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }
}
