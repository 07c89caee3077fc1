/*
 * Callback pair that delivers a request's Result and its Progress reports.
 */
package com.calvodor.sdkbase;

public interface HttpCallback 
{
	public void onThreadResponse(Result result);
	public void onThreadProgress(Progress progress);
}
