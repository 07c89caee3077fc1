/*
 * Thin static pass-through to the foundation RKCloudLog, exposing verbose, debug, info, warn and
 * error levels plus a generic level-based log and a callback setter. Every logging method is
 * synchronized on this class, so calls from different threads enter the foundation logger one at a
 * time, which keeps output order intact at the cost of contention.
 */
package com.calvodor.sdkbase;

import com.calvodor.sdkbase.interfaces.RKCloudLogCallBack;

public class RKCloudLog 
{
	public static void setRKCloudLogCallBack(RKCloudLogCallBack mRKCloudLogCallBack)
	{
		com.calvodor.foundation.common.util.RKCloudLog.setRKCloudLogCallBack(mRKCloudLogCallBack);
	}
	
	public synchronized static void v(String tag, String msg)
	{
		com.calvodor.foundation.common.util.RKCloudLog.v(tag, msg);
	}
	
	public synchronized static void d(String tag, String msg)
	{
		com.calvodor.foundation.common.util.RKCloudLog.d(tag, msg);
	}
	
	public synchronized static void i(String tag, String msg)
	{
		com.calvodor.foundation.common.util.RKCloudLog.i(tag, msg);
	}
	
	public synchronized static void e(String tag, String msg)
	{
		com.calvodor.foundation.common.util.RKCloudLog.e(tag, msg);
	}
	
	public synchronized static void e(String tag, String msg, Throwable throwable)
	{
		com.calvodor.foundation.common.util.RKCloudLog.e(tag, msg, throwable);
	}
	
	public synchronized static void w(String tag, String msg, Throwable throwable)
	{
		com.calvodor.foundation.common.util.RKCloudLog.w(tag, msg, throwable);
	}

	public synchronized static void w(String tag, String msg)
	{
		com.calvodor.foundation.common.util.RKCloudLog.w(tag, msg);
	}

	/**
	 * The level is forwarded unchecked; its meaning is whatever the foundation logger assigns to
	 * the number.
	 */
	public synchronized static void log(int level, String tag, String msg)
	{
		com.calvodor.foundation.common.util.RKCloudLog.log(level, tag, msg);
	}
}
