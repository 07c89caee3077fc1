/*
 * Integer module ids used to route requests and message callbacks; the values skip 4 and 5.
 */
package com.calvodor.sdkbase;

/**
 * SDK应用业务模块类型
 */
public class RKCloudModelType 
{
	public static final int PPM = 0; 						// 点对点消息
	public static final int CHAT = 1; 						// 群组消息管理
	public static final int AV = 2; 						// 音视频管理
	public static final int MULTIVOICE = 3; 				// 多人语音管理
	public static final int MULTIVIDEO = 6; 				// 多人视频管理
}
