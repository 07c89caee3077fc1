/*
 * Carries one progress event: its type, the request id and the current progress value.
 */
package com.calvodor.sdkbase;

public class Progress 
{
	public int type; // 事件类型
	public String requesterId = null;// 请求id
	public int value = 0;// 进度值
	
	public Progress(int type, String messageId, int value)
	{
		this.type = type;
		this.requesterId = messageId;
		this.value = value;
	}
}
