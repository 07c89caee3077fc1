/*
 * Receiver that turns push broadcasts into listener callbacks through LPS's static notify methods.
 * It also passes user-present, connectivity and Wi-Fi broadcasts on to NetworkMonitor. The
 * intent's MIME type carries the push type used to look up listeners.
 */
package com.calvodor.android.lps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.calvodor.android.lps.log.Logger;
import com.calvodor.sdkbase.network.NetworkMonitor;

/**
 * 消息推送业务接收广播<br>
 * 
 */
public class RKPushBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = RKPushBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String pckName = intent.getPackage();
		String type = intent.getType();
		
		// The push broadcasts ("lps.*") name this app's package; the system's network broadcasts carry none.
		if (!context.getPackageName().equals(pckName) && intent.getAction() != null && intent.getAction().startsWith("lps.")) {
			// An lps action addressed to another package stops here. Any other action, including a
			// null one, passes on.
			return;
		}

		String action = intent.getAction();
		/* Receive  message */
		if ("lps.message.receive".equals(action)) {
			String message = intent.getStringExtra("lps.message.key");
			Logger.info(TAG, "----------------RKCLoudBroadcastReceiver:onReceive--type : " + type + ", message : " + message);
			LPS.notifyMessage(type, message);
			/* connect state changed */
		} else if ("lps.connection.state.change".equals(action)) {
			// A missing state extra defaults to code 0 before ConnectState.valueOf maps it.
			ConnectState connectState = ConnectState.valueOf(intent.getIntExtra("key.connection.state.int", 0));
			Logger.info(TAG, "----------------RKCLoudBroadcastReceiver:onReceive--type : " + type + ", state : " + connectState);
			LPS.notifyConnectionChange(type, connectState);
			/* authorize result */
		} else if ("lps.auth.result.broadcast".equals(action)) {
			// A missing extra counts as a failed authorization.
			boolean result = intent.getBooleanExtra("key.auth.result", false);
			Logger.info(TAG, "----------------RKCLoudBroadcastReceiver:onReceive--type : " + type + ", auth result : " + result);
			LPS.notifyAuthResult(type, result);
		} else {
			/* network state changed */
			boolean networkChanged = !TextUtils.isEmpty(action) && (Intent.ACTION_USER_PRESENT.equals(action) || ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action) || WifiManager.RSSI_CHANGED_ACTION.equals(action) || WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action));
			// Each of the five listed actions counts as a network change. Other actions are
			// ignored. The monitor gets the application context rather than the receiver's
			// short-lived one.
			if (networkChanged) { 
				NetworkMonitor.getInstance().onNetworkChanged(context.getApplicationContext());
			}
		}
	}
}
