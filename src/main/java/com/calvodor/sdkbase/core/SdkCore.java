/*
 * Keeps the SDK's configuration in static fields, read back through plain getters, and runs
 * requests as URL-encoded form POSTs to the root host. init stores the application context and
 * keys and marks the SDK ready, and unInit undoes that. The single shared RequestDispatcher queues
 * requests on one worker thread so they run in order. It tracks which requests are pending or
 * running so that abort can cancel them, and it delivers each result through the request's
 * callback.
 */
package com.calvodor.sdkbase.core;

import android.content.Context;

import com.calvodor.foundation.common.util.RKCloudLog;
import com.calvodor.foundation.common.util.WorkerThread;
import com.calvodor.sdkbase.Progress;
import com.calvodor.sdkbase.RKCloud;
import com.calvodor.sdkbase.RKCloudBaseApiResponseCode;
import com.calvodor.sdkbase.Request;
import com.calvodor.sdkbase.Result;
import com.calvodor.sdkbase.interfaces.InitCallBack;
import com.calvodor.sdkbase.interfaces.RKCloudFatalExceptionCallBack;
import com.calvodor.sdkbase.interfaces.RKCloudLogCallBack;
import com.calvodor.sdkbase.interfaces.RKCloudReceivedUserDefinedMsgCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpHost;

/**
 * Plain stand-in for the SDK's core engine, which this project does not hold: it keeps the
 * configuration and state that the RKCloud facade reads, and runs requests as form POSTs to the root
 * host. There is no account login, so the account fields stay unset.
 */
public class SdkCore 
{
	/**
	 * Public and not final; init sets it and unInit sets it back to null.
	 */
	public static Context context;
	private static String keyId;
	private static String cloudKey;
	/**
	 * True from init until unInit; init sets it whatever arguments it gets.
	 */
	private static boolean initSuccess;
	/**
	 * execute builds every request URL from this, so setRootHost has to be called before any
	 * request runs.
	 */
	private static HttpHost apiHost;
	private static boolean debugMode;

	private static RKCloudReceivedUserDefinedMsgCallBack userDefinedMsgCallBack;
	/**
	 * One callback per module type; setting another for the same type replaces the earlier one.
	 */
	private static final Map<Integer, RKCloud.MessageCallBack> messageCallBacks = new HashMap<Integer, RKCloud.MessageCallBack>();
	private static RKCloudFatalExceptionCallBack fatalExceptionCallBack;

	private static String huaweiPushAppId;
	private static String miPushAppId;
	private static String miPushAppKey;
	private static String notificationDisplayName;
	private static String pushToken;

	private static String userName;
	private static String pwd;
	private static String uid;
	private static int maxNumOfCreateGroups;
	private static int maxNumOfGroupUsers;
	private static long mediaMmsMaxSize;
	private static int audioMmsMaxDuration;
	private static int videoMmsMaxDuration;
	private static long revokeMessageTimeout;
	private static boolean supportHistoryMessage;

	/**
	 * Created when the class loads, and its constructor starts the worker thread at that point.
	 */
	public static final RequestDispatcher requestDispatcher = new RequestDispatcher();

	public static synchronized void init(Context context, String keyId, String cloudKey, InitCallBack callBack) 
	{
		// Keeps the application context rather than the one passed in, so an activity given to
		// init is not held.
		SdkCore.context = context.getApplicationContext();
		SdkCore.keyId = keyId;
		SdkCore.cloudKey = cloudKey;
		initSuccess = true;
	}

	/**
	 * Callbacks, push settings and the root host keep their values; only the context, the keys and
	 * the ready flag are reset.
	 */
	public static synchronized void unInit() 
	{
		context = null;
		keyId = null;
		cloudKey = null;
		initSuccess = false;
	}

	public static boolean isInitSuccess() 
	{
		return initSuccess;
	}

	public static void setRootHost(String ip, int port) 
	{
		apiHost = new HttpHost(ip, port);
	}

	public static HttpHost getApiHost() 
	{
		return apiHost;
	}

	public static void setDebugMode(boolean debugMode) 
	{
		SdkCore.debugMode = debugMode;
		// Also switches RKCloudLog's debug output, so the stored flag and the logger stay in step.
		RKCloudLog.setDebug(debugMode);
	}

	public static boolean getDebugMode() 
	{
		return debugMode;
	}

	public static void setLogCallBack(RKCloudLogCallBack callBack) 
	{
		RKCloudLog.setRKCloudLogCallBack(callBack);
	}

	public static void setUserDefinedMsgCallBack(RKCloudReceivedUserDefinedMsgCallBack callBack) 
	{
		userDefinedMsgCallBack = callBack;
	}

	public static void setMessageCallBack(int modelType, RKCloud.MessageCallBack callBack) 
	{
		messageCallBacks.put(modelType, callBack);
	}

	public static void setFatalExceptionCallBack(RKCloudFatalExceptionCallBack callBack) 
	{
		fatalExceptionCallBack = callBack;
	}

	public static void setHuaweiPushAppId(String appId) 
	{
		huaweiPushAppId = appId;
	}

	public static String getHuaweiPushAppId() 
	{
		return huaweiPushAppId;
	}

	public static void setMiPushAppIdAndAppKey(String appId, String appKey) 
	{
		miPushAppId = appId;
		miPushAppKey = appKey;
	}

	public static String getMiPushAppId() 
	{
		return miPushAppId;
	}

	public static String getMiPushAppKey() 
	{
		return miPushAppKey;
	}

	public static void setNotificationDisplayName(String name) 
	{
		notificationDisplayName = name;
	}

	public static String getNotificationDisplayName() 
	{
		return notificationDisplayName;
	}

	public static void setPushToken(String token) 
	{
		pushToken = token;
	}

	public static String getPushToken() 
	{
		return pushToken;
	}

	public static String getUserName() 
	{
		return userName;
	}

	public static String getPwd() 
	{
		return pwd;
	}

	public static String getUid() 
	{
		return uid;
	}

	public static int getMaxNumOfCreateGroups() 
	{
		return maxNumOfCreateGroups;
	}

	public static int getMaxNumOfGroupUsers() 
	{
		return maxNumOfGroupUsers;
	}

	public static long getMediaMmsMaxSize() 
	{
		return mediaMmsMaxSize;
	}

	public static int getAudioMmsMaxDuration() 
	{
		return audioMmsMaxDuration;
	}

	public static int getVideoMmsMaxDuration() 
	{
		return videoMmsMaxDuration;
	}

	public static long getRevokeMessageTimeout() 
	{
		return revokeMessageTimeout;
	}

	public static boolean isSupportHistoryMessage() 
	{
		return supportHistoryMessage;
	}

	/**
	 * Runs requests against the root host, the asynchronous ones one after another on its worker.
	 */
	public static class RequestDispatcher 
	{
		/**
		 * A single thread, so queued requests run one at a time in the order sendRequest queued
		 * them.
		 */
		private final WorkerThread worker = new WorkerThread();
		// ids of the requests queued or running; abort takes an id out, and its response is dropped
		private final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());
		/**
		 * Connections of the requests now executing, so that abort on another thread can
		 * disconnect them. The worker and callers use it at the same time, hence the synchronized
		 * wrapper.
		 */
		private final Map<String, HttpURLConnection> running = Collections.synchronizedMap(new HashMap<String, HttpURLConnection>());
		/**
		 * Counts onPushMessage calls; atomic, so increments from different threads are not lost.
		 */
		private final AtomicInteger pushMessageCount = new AtomicInteger(0);

		RequestDispatcher() 
		{
			worker.setName("rk_request_thread");
			worker.startWorker();
		}

		public void sendRequest(final Request request, int modelType) 
		{
			// The id is marked pending before the work is queued, so an abort that comes before
			// the worker reaches it is seen by the check in run. Ids should be unique: two
			// requests with the same id share one entry, so the first to finish removes it and the
			// second is skipped.
			pending.add(request.requesterId);
			worker.execute(new Runnable() 
			{
				@Override
				public void run() 
				{
					// Aborted while still queued, so the network call is skipped entirely.
					if (!pending.contains(request.requesterId)) 
					{
						return;
					}
					Result result = execute(request);
					// remove returns false if abort ran during execute, so an aborted request
					// never reaches its callback even when it finished.
					if (pending.remove(request.requesterId)) 
					{
						// The callback runs on the worker thread, so a slow callback delays every
						// request queued behind it.
						request.callback.onThreadResponse(result);
					}
				}
			});
		}

		/**
		 * A form POST of the parameters to the root host. An HTTP answer sets only the JSON text, so
		 * the result code comes from its errcode.
		 */
		public Result execute(Request request) 
		{
			// The result carries the request's type and id so the callback can match it to its
			// request.
			Result result = new Result(request.type);
			result.requesterId = request.requesterId;
			HttpURLConnection conn = null;
			try 
			{
				// Parameters become key=value pairs joined by & in the map's iteration order, each
				// side URL-encoded as UTF-8, so {a: "x y", b: "1"} gives a=x+y&b=1 in some order.
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> param : request.params.entrySet()) 
				{
					if (form.length() > 0) 
					{
						form.append('&');
					}
					form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
				// request.url is appended directly after host:port, so it has to begin with a
				// slash.
				conn = (HttpURLConnection) new URL("http://" + apiHost.toHostString() + request.url).openConnection();
				// Registered before connecting, so abort can cut the request off while it connects
				// or writes.
				running.put(request.requesterId, conn);
				// Connecting and reading each get 30 seconds; running out of either ends as
				// REQUEST_TIMEOUT.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();

				// Status 400 and above read the error stream, so a server error body still becomes
				// the JSON text. A null stream leaves the text empty.
				InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
				// The length is -1 when the server sends none, which turns progress reporting off.
				int length = conn.getContentLength();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				if (in != null) 
				{
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) 
					{
						body.write(buffer, 0, n);
						if (length > 0 && request.callback != null) 
						{
							// Progress is the percentage of the announced length read so far: 2048
							// of 8192 bytes gives 25. The multiply is done in long so large bodies
							// do not overflow int.
							request.callback.onThreadProgress(new Progress(request.type, request.requesterId, (int) (body.size() * 100L / length)));
						}
					}
					in.close();
				}
				// Decoded as UTF-8 whatever charset the server names.
				result.setJsonResult(body.toString("UTF-8"));
			} 
			catch (UnknownHostException e) 
			{
				// UnknownHostException and SocketTimeoutException are IOExceptions, so they are
				// caught before the general case to keep their own codes.
				result.setResultCode(RKCloudBaseApiResponseCode.URL_NOT_FOUND);
			} 
			catch (SocketTimeoutException e) 
			{
				result.setResultCode(RKCloudBaseApiResponseCode.REQUEST_TIMEOUT);
			} 
			catch (IOException e) 
			{
				// Any other I/O failure is reported as NO_NETWORK; execute returns the result
				// rather than throwing.
				result.setResultCode(RKCloudBaseApiResponseCode.NO_NETWORK);
			} 
			finally 
			{
				// Unregistered on every outcome, so a later abort of the same id finds no leftover
				// connection.
				running.remove(request.requesterId);
				if (conn != null) 
				{
					conn.disconnect();
				}
			}
			return result;
		}

		/**
		 * Drops a queued request or disconnects a running one; neither gets a response.
		 */
		public void abort(String requestId) 
		{
			// Taking the id out of pending is what stops the response. The disconnect only cuts a
			// running call short, and an unknown or finished id changes nothing.
			pending.remove(requestId);
			HttpURLConnection conn = running.get(requestId);
			if (conn != null) 
			{
				conn.disconnect();
			}
		}

		/**
		 * A vendor push woke the app: counted.
		 */
		public void onPushMessage() 
		{
			pushMessageCount.incrementAndGet();
		}

		public int getPushMessageCount() 
		{
			return pushMessageCount.get();
		}
	}
}
