/*
 * Read-only response with an integer result, a payload in msg and an error text; it has no
 * setters.
 */
package com.gartetor.to;

/**
 * "msg":{..}
 */
public class TMsg<T> {

    private int result;
    private T msg;
    private String errorMsg;

    public int getResult() {
        return result;
    }

    public T getMsg() {
        return msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
