/*
 * Checks by reflection that every method declared on three RPC service types carries an
 * OperationType annotation with the expected operation string.
 */
package com.alipay.tscenter.biz.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.tscenter.biz.rpc.errorlog.ErrorLogService;
import com.alipay.tscenter.biz.rpc.vkeydfp.AppListCmdService;
import com.alipay.tscenter.biz.rpc.vkeydfp.DeviceDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OperationTypeTest {
    @Test
    public void eachMethodNamesItsOperation() {
        // Keyed by method name, so a name declared on two services would keep only the last
        // service's value.
        Map<String, String> types = new TreeMap<>();
        for (Class<?> service : new Class<?>[]{DeviceDataService.class, AppListCmdService.class, ErrorLogService.class}) {
            for (Method method : service.getDeclaredMethods()) {
                // A method without the annotation makes getAnnotation return null, so the test
                // fails with a NullPointerException rather than an assertion.
                types.put(method.getName(), method.getAnnotation(OperationType.class).value());
            }
        }
        // Exactly five entries: adding a method to any of the services, or removing one, breaks
        // the equality.
        assertEquals(Map.of(
                "reportDeviceData", "alipay.security.vkeyDFP.staticData.report",
                "getAppList", "alipay.security.vkeyDFP.appList.get",
                "getAppListCmd", "alipay.security.vkeyDFP.appListCmd.get",
                "reGetAppListCmd", "alipay.security.vkeyDFP.appListCmd.reGet",
                "collect", "alipay.security.errorLog.collect"), types);
    }
}
