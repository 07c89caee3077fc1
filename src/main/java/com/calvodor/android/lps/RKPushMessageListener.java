package com.calvodor.android.lps;

/**
 * 推送消息监听接口<br>
 * 用户收到消息推送、连接状态改变等会通过该接口回调<br>
 * 
 */
public interface RKPushMessageListener {

	/**
	 * 收到推送消息<br>
	 * 
	 * @param type
	 * @param message
	 */
	public void onReciveMessage(String type, String message);

	/**
	 * 连接状态改变<br>
	 * 
	 * @param type
	 * @param connectState
	 */
	public void onConnectionChange(String type, ConnectState connectState);

	/**
	 * 收到授权结果<br>
	 * 
	 * @param type
	 * @param result
	 */
	public void onReciveAuthResult(String type, boolean result);
}
