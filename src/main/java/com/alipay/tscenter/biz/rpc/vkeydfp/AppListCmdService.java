package com.alipay.tscenter.biz.rpc.vkeydfp;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListCmdResult;

/**
 * AppListCmd服务类
 */
public interface AppListCmdService {

	/**
	 * 重新获取AppListCmd
	 */
	@com.alipay.d.a.a.a.a_2(a = "alipay.security.vkeyDFP.appListCmd.reGet")
	public AppListCmdResult reGetAppListCmd(AppListCmdRequest appListCmdRequest);
	
	
	/**
	 * 获取AppListCmd
	 */
	@com.alipay.d.a.a.a.a_2(a = "alipay.security.vkeyDFP.appListCmd.get")
	public AppListCmdResult getAppListCmd(AppListCmdRequest appListCmdRequest);
}
