/*
 * Receives Huawei push events. A new token is logged and stored in SdkCore, and each push message
 * is logged as UTF-8 text and then triggers the request dispatcher's push handling. The payload
 * itself is not passed on; only its arrival matters.
 */
package com.calvodor.sdkbase;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.calvodor.sdkbase.core.SdkCore;

import java.io.UnsupportedEncodingException;

public class RKHuaweiPushReceiver extends PushEventReceiver
{
	private static final String logTag = RKHuaweiPushReceiver.class.getSimpleName();

	public void onToken(Context context, String token, Bundle extras)
	{
		RKCloudLog.i(logTag, "onToken token = " + token);
		SdkCore.setPushToken(token);
	}

	@Override
	public void onEvent(Context context, PushReceiver.Event event, Bundle extras)
	{
		super.onEvent(context, event, extras);
		
		RKCloudLog.i(logTag, "----onEvent----");
	}

	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle)
	{
		try
		{
			String content = new String(msg, "UTF-8");

            RKCloudLog.i(logTag, "onPushMsg is called. msg = " + content);

		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// Runs even when decoding fails, since it sits outside the try block.
		SdkCore.requestDispatcher.onPushMessage();
		
		return false;
	}
}
