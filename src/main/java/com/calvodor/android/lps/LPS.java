/*
 * Client-side manager for a push connection named by a type string. It starts and binds the push
 * service, sends connection settings across the binder interface, and fans incoming notifications
 * out to listeners registered per type. init stores the settings and sets the working flag.
 * startLPS either connects through the bound service or, when not yet bound, starts and binds it,
 * after which onServiceConnected replays startLPS with the stored settings. unInit clears the flag
 * and disconnects. The application context, debug flag and listener map are static and shared by
 * every instance; the settings and binding belong to each instance.
 */
package com.calvodor.android.lps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.calvodor.android.lps.log.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Android SDK消息推送管理器<br>
 * 用户利用此类实现Android平台的消息推送功能<br>
 * 
 */
public class LPS {

	private static final String TAG = LPS.class.getSimpleName();

	public static final String PREFIX_TYPE = "vnd.android.calvodor.lps/";

	private static Context appContext = null;

	// 是否为调试模式: 默认false
	private static boolean debug = false;

	/**
	 * Listeners keyed by exact type string. Every access synchronizes on the map itself, and the
	 * notify methods call listeners while holding that lock, so a slow listener delays
	 * registration and other notifications.
	 */
	private static final Map<String, Set<RKPushMessageListener>> listenersByType = new HashMap<String, Set<RKPushMessageListener>>();
	/**
	 * Sent as the first argument of connect, disconnect and getConnectState, and those are the
	 * only uses.
	 */
	private final String type;

	private Intent serviceIntent;

	private String ip = null;
	private String port = null;
	private String clientId = null;
	private String appKey;
	private String appSecret;

	private LPSServiceAIDL remoteService = null;

	/**
	 * Set by init and cleared by unInit. The service callbacks check it, so a connection or
	 * disconnection after unInit does not reconnect. The object is also the lock that orders those
	 * checks against init and unInit.
	 */
	private AtomicBoolean working = new AtomicBoolean(false);

	/**
	 * 内部类，实现与服务之间的连接<br>
	 * 
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			LPS.log(Log.DEBUG, "----------------ServiceConnection:onServiceDisconnected--begin----------------");

			// The binder is cleared first so the replayed startLPS below goes through
			// startLPSService and binds again, rather than calling into the lost service.
			remoteService = null;

			// Holding the working lock makes the check and the reconnect one step with respect to
			// init and unInit, which take the same lock.
			synchronized (working) {
				if (working.get()) {
					if (!TextUtils.isEmpty(ip)) {
						LPS.log(Log.INFO, "ServiceConnection:onServiceDisconnected--ip is not null, and call startLPS()");
						startLPS(clientId, ip, port, appKey, appSecret);
					} else {
						LPS.log(Log.WARN, "ServiceConnection:onServiceDisconnected--ip was null, so not call startLPS()");
					}
				} else {
					LPS.log(Log.WARN, "onServiceDisconnected--working was false, so do nothing.");
				}
			}

			LPS.log(Log.DEBUG, "----------------ServiceConnection:onServiceDisconnected--end----------------");
		}

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			LPS.log(Log.DEBUG, "----------------ServiceConnection:onServiceConnected--begin----------------");

			// asInterface returns the service object itself when it runs in this process, or a
			// Proxy that marshals calls across processes.
			remoteService = LPSServiceAIDL.Stub.asInterface(service);
			try {
				// The static debug flag is pushed to the service on every new connection. A
				// failure only prints the trace and the connection proceeds.
				remoteService.setDebug(debug);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			synchronized (working) {
				if (working.get()) {
					if (!TextUtils.isEmpty(ip)) {
						LPS.log(Log.INFO, "ServiceConnection:onServiceConnected--ip is not null, and call startLPS()");
						// remoteService is now set, so this replay calls connect with the stored
						// settings instead of starting the service again.
						startLPS(clientId, ip, port, appKey, appSecret);
					} else {
						LPS.log(Log.WARN, "ServiceConnection:onServiceConnected--ip was null, so not call startLPS()");
					}
				} else {
					LPS.log(Log.WARN, "ServiceConnection:onServiceConnected--working was false, so do nothing.");
				}
			}

			LPS.log(Log.DEBUG, "----------------ServiceConnection:onServiceConnected--end----------------");
		}
	};

	public LPS(String type) {
		this.type = type;
	}

	public static Context getContext(){
		return appContext;
	}
	/**
	 * 设置程序是否设置为调试模式
	 * 
	 * @param debug
	 *            默认为false
	 */
	public static void setDebug(boolean debug) {
		LPS.debug = debug;
	}

	/**
	 * 获取本地的sdk是否为debug模式<br>
	 * 
	 */
	public static boolean isDebug() {
		return debug;
	}

	/**
	 * 设置Application的Context信息<br>
	 * 
	 * @param context
	 */
	public static void setContext(Context context) {
		// A null context is ignored, leaving any earlier context in place.
		if (null != context) {
			appContext = context.getApplicationContext();
		}
	}

	/**
	 * 初始化推送业务功能<br>
	 * 
	 */
	public void init(Context context, String clientId, String ip, String port, String appKey, String appSecret) {
		synchronized (working) {
			working.set(true);
			LPS.log(Log.DEBUG, "----------------init--begin----------------");

			// Only the application context is kept in the static field. A null context throws
			// here. init does not connect; that happens in startLPS or a service callback.
			LPS.appContext = context.getApplicationContext();
			this.clientId = clientId;
			this.ip = ip;
			this.port = port;
			this.appKey = appKey;
			this.appSecret = appSecret;

			LPS.log(Log.DEBUG, "init--context=" + appContext);

			LPS.log(Log.DEBUG, "----------------init--end----------------");
		}
	}

	private static void log(int logLevel, String msg) {
		Logger.log(logLevel, TAG, msg, null);
	}

	/**
	 * 反初始化推送业务功能<br>
	 * 
	 */
	public void unInit() {
		synchronized (working) {
			// working is cleared before stopLPS inside the same lock, so a service callback
			// arriving afterwards sees false and does not reconnect.
			working.set(false);
			LPS.log(Log.DEBUG, "----------------unInit--begin---------------- type = " + type);

			stopLPS();

			LPS.log(Log.DEBUG, "----------------unInit--end----------------type = " + type);
		}
	}

	/**
	 * 开始推送<br>
	 * 
	 */
	public boolean startLPS(String clientId, String ip, String port, String appKey, String appSecret) {
		LPS.log(Log.DEBUG, "----------------startLPS--begin----------------");
		LPS.log(Log.DEBUG, String.format("startLPS--clientId=%s, ip=%s, port=%s", clientId, ip, port));
		// The arguments are stored before any check, so a later service callback retries with them
		// even when this call returns false.
		this.ip = ip;
		this.port = port;
		this.clientId = clientId;
		this.appKey = appKey;
		this.appSecret = appSecret;
		// When not yet bound, startLPSService binds asynchronously and this returns false. The
		// actual connect happens later in onServiceConnected, and only if working is set.
		if (remoteService == null) {
			LPS.log(Log.DEBUG, "startLPS--remote service is not connect, then start service and return false.");
			startLPSService();
			return false;
		}
		try {
			// appKey is not among the checked values, so an empty appKey still reaches connect.
			if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(appSecret)) {
				LPS.log(Log.WARN, "startLPS--but connect info not complete.");
				return false;
			} else  {
				remoteService.connect(type, ip, port, clientId, appKey, appSecret);
			} 
		} catch (RemoteException e) {
			LPS.log(Log.WARN, "startLPS--connect exception, info=" + e.getMessage());
			e.getStackTrace();
			return false;
		}
		LPS.log(Log.DEBUG, "----------------startLPS--end----------------");
		return true;
	}

	public ConnectState getConnectState() {
		// The field is copied into a local once, so a concurrent onServiceDisconnected cannot null
		// it between the check and the call. CONNECTING is reported both when unbound and when the
		// remote call fails.
		LPSServiceAIDL remoteService = this.remoteService;
		if (remoteService == null) {
			return ConnectState.CONNECTING;
		}

		try {
			// The service answers with an int code that ConnectState.valueOf maps back to a state.
			return ConnectState.valueOf(remoteService.getConnectState(type));
		} catch (RemoteException e) {
			LPS.log(Log.WARN, "startLPS--connect exception, info=" + e.getMessage());
			e.getStackTrace();
			return ConnectState.CONNECTING;
		}
	}

	/**
	 * 停止推送<br>
	 * 
	 */
	private boolean stopLPS() {
		LPS.log(Log.DEBUG, "----------------stopLPS--begin----------------");

		try {
			// When unbound there is nothing to disconnect, and the method still returns true.
			if (remoteService != null) {
				remoteService.disconnect(type);
			}
		} catch (RemoteException e) {
			LPS.log(Log.WARN, "stopLPS--disconnect exception, info=" + e.getMessage());
			e.getStackTrace();
			return false;
		}

		LPS.log(Log.DEBUG, "----------------stopLPS--end----------------");
		return true;
	}

	/**
	 * 启动消息服务，并与该服务进行绑定<br>
	 * 
	 */
	private synchronized void startLPSService() {
		LPS.log(Log.DEBUG, "----------------startLPSService--begin----------------");
		// The method is synchronized on this instance, so concurrent starts share one intent.
		// appContext must already be set by init or setContext, or the intent and startService
		// fail. startService keeps the service running apart from the binding.
		if (serviceIntent == null) {
			serviceIntent = new Intent(appContext, RKPushService.class);
		}
		appContext.startService(serviceIntent);

		if (remoteService == null) {
			// BIND_AUTO_CREATE creates the service if needed. remoteService itself is only set
			// later, in onServiceConnected.
			boolean result = appContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			LPS.log(Log.INFO, "startLPSService--bind service result=" + result);
			if (!result) {
				remoteService = null;
			}
		} else {
			LPS.log(Log.INFO, "startLPSService--not bind service because mLPSService was not null, and service was binded.");
		}
		LPS.log(Log.DEBUG, "----------------startLPSService--end----------------");
	}

	/**
	 * 注册推送消息监听<br>
	 * 
	 * @param type
	 * @param listener
	 */
	public static boolean registerNPSMessageListener(final String type, final RKPushMessageListener listener) {
		// An empty type or null listener returns false. A listener already in the set is not added
		// twice, but true is still returned.
		if (TextUtils.isEmpty(type) || listener == null) {
			Logger.log(Log.WARN, TAG, "type = " + type + " or listener was null, so registerNPSMessageListener do nothing.", null);
			return false;
		}

		synchronized (listenersByType) {
			Set<RKPushMessageListener> listeners = listenersByType.get(type);
			if (listeners == null) {
				listeners = new HashSet<RKPushMessageListener>();
				listenersByType.put(type, listeners);
			}
			listeners.add(listener);
		}
		return true;
	}

	/**
	 * 逆注册推送消息监听<br>
	 * 
	 * @param type
	 * @param listener
	 */
	public static boolean unRegisterNPSMessageListener(final String type, final RKPushMessageListener listener) {
		if (TextUtils.isEmpty(type) || listener == null) {
			Logger.log(Log.WARN, TAG, "type = " + type + " or listener was null, so unRegisterNPSMessageListener do nothing.", null);
			return false;
		}

		synchronized (listenersByType) {
			Set<RKPushMessageListener> listeners = listenersByType.get(type);
			if (listeners != null) {
				// Returns whether the listener was present. A set left empty stays in the map.
				return listeners.remove(listener);
			}
		}
		return false;
	}

	static void notifyMessage(final String type, final String message) {
		// Called by RKPushBroadcastReceiver and RKPushNotifyService with the intent's MIME type as
		// the type. Every listener registered under that exact string gets the message.
		Logger.info(TAG, "notifiNPSMessage type : " + type + ", message : " + message);
		synchronized (listenersByType) {
			Set<RKPushMessageListener> listeners = listenersByType.get(type);
			if (listeners != null && listeners.size() != 0) {
				for (RKPushMessageListener listener : listeners) {
					listener.onReciveMessage(type, message);
				} 
			} else {
				Logger.warn(TAG, "listener was empty, so notifiNPSMessage do nothing.");
			}
		}
	}

	static void notifyConnectionChange(final String type, final ConnectState connectState) {
		// Same lookup as notifyMessage, delivering a state decoded by the caller.
		synchronized (listenersByType) {
			Set<RKPushMessageListener> listeners = listenersByType.get(type);
			if (listeners != null && listeners.size() != 0) {
				for (RKPushMessageListener listener : listeners) {
					listener.onConnectionChange(type, connectState);
				} 
			} else {
				Logger.warn(TAG, "listener was empty, so notifiNPSConnectStateChange do nothing.");
			}
		}
	}

	static void notifyAuthResult(final String type, final boolean result) {
		// Same lookup as notifyMessage, delivering the service's authorization outcome.
		synchronized (listenersByType) {
			Set<RKPushMessageListener> listeners = listenersByType.get(type);
			if (listeners != null && listeners.size() != 0) {
				for (RKPushMessageListener listener : listeners) {
					listener.onReciveAuthResult(type, result);
				} 
			} else {
				Logger.warn(TAG, "listener was empty, so notifyNPSAuthResult do nothing.");
			}
		}
	}

	/**
	 * 获取当前sdk的版本号<br>
	 * 
	 */
	public static String getVersion() {
		// The version is a fixed string, independent of the service's build.
		return "3.0.0";
	}
}
