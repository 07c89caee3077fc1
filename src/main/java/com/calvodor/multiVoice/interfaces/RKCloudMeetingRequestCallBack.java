package com.calvodor.multiVoice.interfaces;

public interface RKCloudMeetingRequestCallBack 
{
	/**
	 * SDK命令处理成功
	 * @param callbackObject 各个接口回调值
	 */
	public void onSuccess(Object callbackObject);
	
	/**
	 * SDK命令处理失败
	 * @param errcode 错误码
	 */
	public void onFailed(int errcode);
}
