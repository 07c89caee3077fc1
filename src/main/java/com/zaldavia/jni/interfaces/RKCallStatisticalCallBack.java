/*
 * Callback that receives arrays of WebRTC statistics reports.
 */
package com.zaldavia.jni.interfaces;

import org.webrtc.StatsReport;

public interface RKCallStatisticalCallBack {
	public void onStatisticalDataReciver(StatsReport[] reports);
}
