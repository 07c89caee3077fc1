/*
 * Callback interface for message events: single or batch arrival, float progress, integer error
 * codes, results, acknowledgements, read flags, cancellation and completion.
 */
package com.seldeto.cxim.listener;

import com.seldeto.cxim.CXIMMessage;

import java.util.ArrayList;

public interface MessageListener {
	public void onMessage(CXIMMessage message);
	public void onProgress(CXIMMessage message,float progress);
	public void onError(CXIMMessage message,int error);
	public void onResult(CXIMMessage message,boolean success);
	public void onMessages(ArrayList<CXIMMessage> messageList);
	public void onAck(CXIMMessage message);
	public void onReadAck(CXIMMessage message,boolean read);
	public void onCancel(CXIMMessage message);
	public void onComplete();
}
