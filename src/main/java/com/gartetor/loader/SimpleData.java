/*
 * Base shape of a server reply: a result code and two texts. ArrayData, ObjectData, OffsetDataList
 * and WrappedListData extend it with their "data" field, and msg has no setter here.
 */
package com.gartetor.loader;

/**
 * 服务器返回的基本结构：{"result":1,"msg":"..","errorMsg":".."}
 */
public class SimpleData {

    private int result;
    private String msg;
    private String errorMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
