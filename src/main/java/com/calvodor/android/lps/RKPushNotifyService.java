/*
 * IntentService that handles the same three push actions as RKPushBroadcastReceiver, on the
 * service's worker thread. It forwards each to LPS's static notify methods, so listeners run on
 * that thread. Unlike the receiver, it drops every intent whose package is not this app's, and it
 * ignores all other actions, including network ones.
 */
package com.calvodor.android.lps;

import android.app.IntentService;
import android.content.Intent;

import com.calvodor.android.lps.log.Logger;

public class RKPushNotifyService extends IntentService {
	
	private static final String TAG = RKPushNotifyService.class.getSimpleName();
	
	public RKPushNotifyService() {
		// The string only names the worker thread.
		super("----------RKNotifyService------------");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String pckName = intent.getPackage();
		String type  = intent.getType();
		Logger.info(TAG, "RKNotifyService:onHandleIntent--action=" + intent.getAction() + ",  type = " + type); 
		
		Logger.info(TAG, "----------------RKNotifyService:onHandleIntent--begin----------------pckName = " + pckName);
		
		// A null package also fails this check, so an intent without an explicit package is
		// dropped.
		if(!getPackageName().equals(pckName)) {
			Logger.warn(TAG, "recive new message, but pckName is wrong, so not notify.");
			return;
		}
		
		String action = intent.getAction();
		/* Receive  message */
		if("lps.message.receive".equals(action)) {
			String message = intent.getStringExtra("lps.message.key");
			Logger.info(TAG, "----------------RKNotifyService:onHandleIntent--type : " + type + ", message : " + message);
			LPS.notifyMessage(type, message);

		/* connect state changed */
		} else if ("lps.connection.state.change".equals(action)) {
			// A missing state extra defaults to code 0 before ConnectState.valueOf maps it.
			ConnectState connectState = ConnectState.valueOf(intent.getIntExtra("key.connection.state.int", 0));
			Logger.info(TAG, "----------------RKNotifyService:onHandleIntent--type : " + type + ", state : " + connectState);
			LPS.notifyConnectionChange(type, connectState);

		/* authorize result */
		} else  if ("lps.auth.result.broadcast".equals(action)){
			// A missing extra counts as a failed authorization.
			boolean result = intent.getBooleanExtra("key.auth.result", false);
			Logger.info(TAG, "----------------RKNotifyService:onHandleIntent--type : " + type + ", auth result : " + result);
			LPS.notifyAuthResult(type, result);
		}
		
		Logger.info(TAG, "----------------RKNotifyService:onHandleIntent--end----------------");
	}
}
