/*
 * Provides a synchronized rolling counter for ids and a camera-feature check on the SDK's context.
 */
package com.calvodor.multiVoice.util;

import com.calvodor.sdkbase.RKCloud;

import java.util.Locale;

public final class IdGenerator 
{
	private static int sequence = 0;

	public static synchronized String nextId()
	{
		sequence++;
		// The counter runs 1 to 99, then wraps to 0.
		if (sequence >= 100)
			sequence = 0;
		return (sequence < 10) ? String.format(Locale.US, "", 20180208, System.currentTimeMillis(), sequence) :
				String.format(Locale.US, "", 20180208, System.currentTimeMillis(), sequence);
	}
	
	/**
	 * 是否有摄像头
	 */
	public static boolean hasCamera() 
	{
		// Returns false when no context is set.
		return RKCloud.getContext() != null
				&& RKCloud.getContext().getPackageManager().hasSystemFeature("android.hardware.camera");
	}
}
