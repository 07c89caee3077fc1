/*
 * Adds server account and session error codes to the base API codes; 1001 to 1003 reuse numbers
 * from RKCloudBaseErrorCode with different meanings.
 */
package com.calvodor.sdkbase;

public interface ResponseCode extends RKCloudBaseApiResponseCode 
{
	public final static int USERNAME_FORMAT_ERROR = 1001;
	public final static int USERNAME_HASEXIST = 1002;
	public final static int AUTH_ERROR = 1003;
	public final static int AUTH_SERVERKEY_ERROR = 1007;// 服务端key验证错误
	public final static int ACCOUNT_OR_PWD_ERROR = 1010;//账号密码错误
	public final static int INVALID_SESSION = 1011;//非法的session
	public final static int BANNED_USER = 1999;

	public final static int SEND_USERMSG_FIALED = 2002;
}
