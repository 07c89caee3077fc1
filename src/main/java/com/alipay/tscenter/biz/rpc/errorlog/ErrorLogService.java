/*
 * Declares one RPC operation that submits a log string and returns a string reply.
 */
package com.alipay.tscenter.biz.rpc.errorlog;

import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * 收集异常信息
 */
public interface ErrorLogService {

    @OperationType("alipay.security.errorLog.collect")
    public String collect(String logData);
}
