package com.alipay.tscenter.biz.rpc.errorlog;

/**
 * 收集异常信息
 */
public interface ErrorLogService {

    /**
     * The log payload travels as one raw string; its format is not checked here.
     */
    @com.alipay.d.a.a.a.a_2(a = "alipay.security.errorLog.collect")
    public String collect(String logData);
}
