/*
 * Holds the latest network description in one shared instance. onNetworkChanged refreshes it from
 * the connectivity service, and until its first call the state is null.
 */
package com.calvodor.sdkbase.network;

import android.content.Context;

import com.calvodor.android.lps.util.NetworkUtils;

/**
 * 网络状态监听
 */
public class NetworkMonitor 
{
	private static final NetworkMonitor instance = new NetworkMonitor();

	/**
	 * Volatile, so a reader on any thread sees the value last written by onNetworkChanged.
	 */
	private volatile String networkState;

	public static NetworkMonitor getInstance() 
	{
		return instance;
	}

	public void onNetworkChanged(Context context) 
	{
		networkState = NetworkUtils.getNetworkState(context);
	}

	public String getNetworkState() 
	{
		return networkState;
	}
}
