package com.alipay.tscenter.biz.rpc.vkeydfp;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

/**
 * DeviceData服务类
 */
public interface DeviceDataService {

	/**
	 * 上传硬件特征信息
	 */
	@OperationType("alipay.security.vkeyDFP.staticData.report")
	public DeviceDataReportResult reportDeviceData(DeviceDataReportRequest deviceDataReportRequest);

	/**
	 * 获取应用列表信息
	 */
	@OperationType("alipay.security.vkeyDFP.appList.get")
	public AppListResult getAppList(String request);
	
}
