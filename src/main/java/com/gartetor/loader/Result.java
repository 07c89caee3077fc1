/*
 * Plain holder for one load's outcome: a status code, a message, the raw server text and the
 * parsed object. Because data is typed Object, readers cast it to the type they expect.
 */
package com.gartetor.loader;

/**
 * 一次加载的结果：status为1表示成功，message为给用户的提示，rawData为服务器返回的原文，data为解析后的对象
 */
public class Result {

    /**
     * Defaults to 0 until set, which differs from the success value 1.
     */
    private int status;
    private String message;
    private String rawData;
    private Object data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
