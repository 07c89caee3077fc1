/*
 * General SDK result codes where 0 means success; RKCloudBaseErrorCode inherits them and adds its
 * own.
 */
package com.calvodor.sdkbase;

public class RKCloudErrorCode 
{
	/**
	 * Values run 0 to 10 with no gaps, and subclass codes start at 1001, so a new general code can
	 * take 11 without overlapping.
	 */
	public final static int RK_SUCCESS = 0;// 成功
 	public final static int RK_FAILURE = 1;// 一般性失败
 	public final static int RK_NOT_NETWORK = 2;// 无可用网络
 	public final static int RK_PARAMS_ERROR = 3;// 参数错误
 	public final static int RK_SDK_UNINIT = 4;// sdk没有初始化
 	public final static int RK_INVALID_USER = 5; //当前用户被强制下线或被踢
 	public final static int RK_NONSUPPORT_AVCALL = 6; //当前应用平台不支持音视频操作
 	public final static int RK_NONSUPPORT_MEETING = 7; //当前应用平台不支持多人会议操作
 	public final static int RK_EXIST_AV_CALLING = 8; //存在音视频通话
 	public final static int RK_EXIST_MEETINGING = 9; //存在多人会议
 	public final static int RK_BEING_EXECUTION = 10; //用户已经在执行操作
}
