/*
 * Callback interface that reports an integer state, an integer count and a flush request.
 */
package com.seldeto.cxim.listener;

public interface StatusListener {
	public void onState(int state);
	public void onCount(int count);
	public void flush();

}
