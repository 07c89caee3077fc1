/*
 * Adds authentication failure codes 1001 to 1004 to the general RKCloudErrorCode set, which ends
 * at 10, so the two never collide.
 */
package com.calvodor.sdkbase;

public class RKCloudBaseErrorCode extends RKCloudErrorCode 
{
	// 认证问题
	public static final int BASE_APP_KEY_AUTH_FAIL = 1001; // appkey验证失败
	public static final int BASE_CLOUD_KEY_AUTH_FAIL = 1002;// cloudkey验证失败
	public static final int BASE_ACCOUNT_PW_ERROR = 1003;// 账号密码错误
	public static final int BASE_ACCOUNT_BANNED = 1004;// 账号被禁用
}
