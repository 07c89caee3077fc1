/*
 * Pairs a loading failure category with its cause and maps the category to text for the user. IO
 * errors and no-network errors give a connection-failure text, and every other type gives a
 * general load-failure text. It is a plain holder and does not extend Throwable.
 */
package com.gartetor.loader;

public class LoadingException {
    /**
     * Both fields are set once in the constructor and are not checked for null.
     */
    private final ExceptionType type;
    private final Throwable exception;

    public LoadingException(ExceptionType type, Throwable exception) {
        this.type = type;
        this.exception = exception;
    }

    public ExceptionType getType() {
        return type;
    }

    public Throwable getException() {
        return exception;
    }

    public String getExceptionMessage() {
        String result = "";
        switch (getType()) {
            case IO_ERROR:
            case NETWORK_DENIED:
                result = "网络连接失败";
                break;
            default:
                result = "加载失败";
                break;
        }

        return result;
    }

    /**
     * 加载异常类型
     */
    public enum ExceptionType {
        /**
         * Http请求失败
         */
        IO_ERROR,
        /**
         * 解析时出现异常
         */
        DECODING_ERROR,
        /**
         * 网络无连接
         */
        NETWORK_DENIED,
        /**
         * OOM
         */
        OUT_OF_MEMORY,
        /**
         * 未知错误
         */
        UNKNOWN
    }
}
