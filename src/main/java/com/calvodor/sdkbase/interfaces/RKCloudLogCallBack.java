/*
 * Callback for log output that receives each message's level, tag and text.
 */
package com.calvodor.sdkbase.interfaces;

public interface RKCloudLogCallBack 
{
	public void onLog(int level, String tag, String msg);
}
