/*
 * Handles Xiaomi push callbacks. Clicking a notification launches the app's own launcher activity,
 * received messages wake the request dispatcher, and register results update the push token in
 * SdkCore.
 */
package com.calvodor.sdkbase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calvodor.sdkbase.core.SdkCore;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class RKMipushReceiver extends PushMessageReceiver 
{
	private String logTag = getClass().getSimpleName();
	@Override
	public void onNotificationMessageClicked(Context context,
			MiPushMessage message) 
	{
		super.onNotificationMessageClicked(context, message);
		
		PackageManager pm = context.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
		// NEW_TASK is needed because startActivity is called from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}
	
	@Override
    public void onReceiveMessage(Context context, MiPushMessage message) 
	{
		RKCloudLog.i(logTag, "onReceiveMessage is called. " + message.toString());
		
		SdkCore.requestDispatcher.onPushMessage();
    }
	
	@Override
	public void onReceiveRegisterResult(Context context,
			MiPushCommandMessage message) 
	{
		String command = message.getCommand();
		if ("register".equals(command)) 
		{
			List<String> result = message.getCommandArguments();
			// Takes the first command argument as the registration id, or null if there is none.
			String regId = (result != null && result.size() > 0) ? result.get(0) : null;
			// Any nonzero result code clears the token by storing null.
			if (message.getResultCode() == 0L) 
			{
				SdkCore.setPushToken(regId);
			} 
			else 
			{
				SdkCore.setPushToken(null);
			}
		}
	}
}
