package com.alipay.tscenter.biz.rpc.vkeydfp;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListCmdResult;

/**
 * AppListCmd服务类
 */
public interface AppListCmdService {

	/**
	 * 重新获取AppListCmd
	 */
	@OperationType("alipay.security.vkeyDFP.appListCmd.reGet")
	public AppListCmdResult reGetAppListCmd(AppListCmdRequest appListCmdRequest);
	
	
	/**
	 * 获取AppListCmd
	 */
	@OperationType("alipay.security.vkeyDFP.appListCmd.get")
	public AppListCmdResult getAppListCmd(AppListCmdRequest appListCmdRequest);
}
