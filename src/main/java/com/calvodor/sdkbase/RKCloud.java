/*
 * Static facade for the SDK in which each method forwards to SdkCore. It covers setup (server
 * host, debug logging, callbacks, push ids), init and unInit, values read from SdkCore such as
 * account data and limits, and HTTP requests sent through SdkCore.requestDispatcher. Asynchronous
 * requests carry a module type from RKCloudModelType so the dispatcher can route them.
 * directChatRequest instead runs the request synchronously and returns its Result.
 */
package com.calvodor.sdkbase;

import android.content.Context;

import com.calvodor.sdkbase.core.SdkCore;
import com.calvodor.sdkbase.interfaces.InitCallBack;
import com.calvodor.sdkbase.interfaces.RKCloudFatalExceptionCallBack;
import com.calvodor.sdkbase.interfaces.RKCloudLogCallBack;
import com.calvodor.sdkbase.interfaces.RKCloudReceivedUserDefinedMsgCallBack;

import java.util.ArrayList;

import org.apache.http.HttpHost;

/**
 * 开发者通过该类获取SDK运行需要的参数(如init、unInit方法调用)
 */
public class RKCloud
{
	private static final String logTag = RKCloud.class.getSimpleName();

	/**
	 * 获取应用的上下文
	 */
	public static Context getContext()
	{
		return SdkCore.context;
	}
	
	/**
	 * 注入服务地址
	 */
	public static void setRootHost(String ip, int port) 
	{
		// Forwarded as is; this class does no checking of the ip or port.
		SdkCore.setRootHost(ip, port);
	}
	
	/**
	 * 设置SDK日志是否输出
	 * 
	 * @param debugMode
	 */
	public static void setDebugMode(boolean debugMode)
	{
		SdkCore.setDebugMode(debugMode);
	}
	
	/**
	 * 获取SDK日志是否输出 true：输出 false:不输出
	 */
	public static boolean getDebugMode()
	{
		return SdkCore.getDebugMode();
	}
	
	/**
	 * Sets the callback through SdkCore, not through RKCloudLog.setRKCloudLogCallBack in this
	 * package.
	 */
	public static void setRKCloudLogCallBack(RKCloudLogCallBack mRKCloudLogCallBack)
	{
		SdkCore.setLogCallBack(mRKCloudLogCallBack);
	}
	
	/**
	 * SDK初始化
	 * @param context
	 *        应用程序的上下文
	 * @param keyId
	 *        应用进程的appKey
	 * @param cloudKey
	 *        应用进程的Cloud Key
	 * @param callBack
	 *        sdk初始化回调函数
	 * @see #isSDKInitSuccess()
	 */
	public synchronized static void init(Context context, String keyId, String cloudKey, InitCallBack callBack)
	{
		// Synchronized on the RKCloud class, so two threads calling init at once run it one after
		// the other.
		SdkCore.init(context, keyId, cloudKey, callBack);
	}
	
	/**
	 * SDK反初始化
	 * @see #init
	 */
	public static void unInit()
	{
		SdkCore.unInit();
	}
	
	/**
	 * 开发者设置接收用户自定义消息回调函数
	 * @param mRKCloudReceivedUserDefinedMsgCallBack
	 *        接收用户自定义消息回调函数
	 */
	public static void setOnRKCloudReceivedUserDefinedMsgCallBack(RKCloudReceivedUserDefinedMsgCallBack mRKCloudReceivedUserDefinedMsgCallBack)
	{
		SdkCore.setUserDefinedMsgCallBack(mRKCloudReceivedUserDefinedMsgCallBack);
	}
	
	/**
	 * 增值服务消息回调接口
	 * @param modelType 业务类型
	 * @param mMessageCallBack
	 * @see com.calvodor.sdkbase.RKCloudModelType
	 */
	public static void setMessageCallBack(final int modelType, MessageCallBack mMessageCallBack)
	{
		// Registers one callback per call for the given module type; pass an RKCloudModelType
		// value such as CHAT.
		SdkCore.setMessageCallBack(modelType, mMessageCallBack);
	}
	
	/**
	 * Implemented by callers of setMessageCallBack to receive the ids of newly arrived messages.
	 */
	public interface MessageCallBack 
	{
		/**
		 * 增值服务消息回调方法
		 * @param messageIds 新消息message_id列表
		 */
		public void onMessageReceive(ArrayList<String> messageIds);
	}
	
	
	/**
	 * 开发者设置SDK内部异常回调
	 * @param mRKCloudFatalExceptionCallBack
	 *        SDK内部异常回调
	 */
	public static void setOnRKCloudFatalExceptionCallBack(RKCloudFatalExceptionCallBack mRKCloudFatalExceptionCallBack)
	{
		SdkCore.setFatalExceptionCallBack(mRKCloudFatalExceptionCallBack);
	}
	
	/**
	 * SDK是否已经初始化成功
	 */
	public static boolean isSDKInitSuccess()
	{
		// Reports whether SdkCore considers init to have succeeded; check it before issuing
		// requests.
		return SdkCore.isInitSuccess();
	}
	
	/**
	 * 获取apihost
	 */
	public static HttpHost getAPIHost() 
	{
		return SdkCore.getApiHost();
	}

	/**
	 * Credentials, uid and the limits below are read from SdkCore on every call; nothing is cached
	 * in this class.
	 */
	public static String getUserName() 
	{
		return SdkCore.getUserName();
	}
	
	public static String getPwd() 
	{
		return SdkCore.getPwd();
	}
	
	public static String getUid() {
		return SdkCore.getUid();
	}
	public static int getMaxNumOfCreateGroups() {
		return SdkCore.getMaxNumOfCreateGroups();
	}
	
	public static int getMaxNumOfGroupUsers() {
		return SdkCore.getMaxNumOfGroupUsers();
	}

	public static long getMediaMmsMaxSize() 
	{
		return SdkCore.getMediaMmsMaxSize();
	}
	
	/**
	 * 用于设置华为推送服务的AppId
	 * 
	 * @param appId 华为推送服务的AppId
     */
	public static void setHuaweiPushAppId(String appId) {
		SdkCore.setHuaweiPushAppId(appId);
	}
	
	/**
	 * 用于设置小米推送服务的AppId和AppKey
	 * 
	 * @param appId 小米推送服务的AppId
	 * @param appKey 小米推送服务的AppKey
     */
	public static void setMiPushAppIdAndAppKey(String appId, String appKey) {
		SdkCore.setMiPushAppIdAndAppKey(appId, appKey);
	}

	/**
	 * 获取语音留言的最大时长
	 */
	public static int getAudioMmsMaxDuration() 
	{
		return SdkCore.getAudioMmsMaxDuration();
	}
	
	/**
	 * 获取视频留言的最大时长
	 */
	public static int getVideoMmsMaxDuration() 
	{
		return SdkCore.getVideoMmsMaxDuration();
	}
	
	/**
	 * 消息撤回超时时间
	 */
	public static long getRevokeMessageTimeout() 
	{
		return SdkCore.getRevokeMessageTimeout();
	}
	
	/**
	 * 获取是否支持历史记录
	 * 
	 * @return 值为true:支持<br>
	 * false:不支持<br>
	 */
	public static boolean isSupportHistoryMessage() 
	{
		return SdkCore.isSupportHistoryMessage();
	}
	
	/**
	 * 发起增值类业务的http请求，该方法异步处理
	 * @param request
	 *        http请求参数
	 */
	public static void chatRequest(Request request)
	{
		// Hands the request to the dispatcher tagged with CHAT and returns at once, without
		// waiting for a result.
		SdkCore.requestDispatcher.sendRequest(request, RKCloudModelType.CHAT);
	}
	
	/**
	 * 同步发起增值类业务的http请求
	 * @param request
	 *        http请求参数
	 * @return 处理结果
	 */
	public static Result directChatRequest(Request request)
	{
		// Calls execute on the caller's thread instead of queuing, so the caller blocks until the
		// Result is ready.
		return SdkCore.requestDispatcher.execute(request);
	}

	/**
	 * Same hand-off as chatRequest, tagged MULTIVOICE.
	 */
	public static void multiVoiceRequest(Request request) {
		SdkCore.requestDispatcher.sendRequest(request, RKCloudModelType.MULTIVOICE);
	}
	/**
	 * Same hand-off as chatRequest, tagged AV.
	 */
	public static void avRequest(Request request){
		SdkCore.requestDispatcher.sendRequest(request, RKCloudModelType.AV);
	}
	
	/**
	 * The only non-static method here, so it needs an RKCloud instance. It asks the dispatcher to
	 * stop the request whose id matches.
	 */
	public void abortHttpRequest(String requestId)
	{
		SdkCore.requestDispatcher.abort(requestId);
	}

	/**
	 * 在小米和华为推送中设置显示的通知标题
	 * @param notificationDisplayName 通知显示的标题
     */
	public static void setNotificationDisplayName(String notificationDisplayName){
		// Stored in SdkCore and read back by notificationDisplayName.
		SdkCore.setNotificationDisplayName(notificationDisplayName);
	}

	/**
	 *
	 * @return 获取设置显示的推送通知标题
     */
	public static String notificationDisplayName(){
		return SdkCore.getNotificationDisplayName();
	}
}
