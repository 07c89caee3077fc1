package com.calvodor.multiVoice.interfaces;

public interface RKCloudMeetingStateCallBack 
{	
	/**
	 * SDK音视频会议信令同步结果回调
	 */
	public void onConfStateSYNCallBack();
	
	/**
	 * SDK音视频会议当前与会者的网络状态改变的回调
	 * @param confState 当前与会者的网络状态
	 */
	public void onConfStateChangeCallBack(int confState);

	/**
	 * SDK音视频会议与会人员的状态改变的回调
	 * @param account 会议中成员的账号
	 * @param opType 会议操作类型
	 */
	public void onConfMemberStateChangeCallBack(String account, int opType);

	/**
	 * SDK音视频会议会议状态的回调
	 * @param deviceState 会议状态
	 */
	public void onCallStateCallback(int deviceState, int reason); 

	/**
	 * SDK会议房间成员设置发生改变的回调
	 */
	public void onConfControlResultCallBack(int confState, int requesterId);
}
