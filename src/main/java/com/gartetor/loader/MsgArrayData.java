/*
 * Server reply shaped like SimpleData, except that "msg" holds a list rather than text. It does
 * not extend SimpleData, so it declares its own result and errorMsg fields.
 */
package com.gartetor.loader;

import java.util.List;

/**
 * "msg":[..]
 */
public class MsgArrayData<T> {

    private int result;
    private List<T> msg;
    private String errorMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<T> getMsg() {
        return msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
