/*
 * Keeps one MQTT session alive for one connection type. The public calls connect, disconnect and
 * requestPing only post messages to a private HandlerThread, whose LpsHandler runs the connect,
 * reconnect, ping and stop steps one at a time under a partial wake lock. A failed connect
 * schedules a delayed reconnect through TaskScheduler, and a connect attempt starts a recurring
 * ping task. A lost connection or failed ping posts an immediate reconnect. The working flag,
 * locked by synchronizing on itself, gates the ping and reconnect paths so they stop after
 * disconnect. State changes, auth results and incoming messages are reported by starting
 * RKPushNotifyService with intents typed by the connection type.
 */
package com.calvodor.android.lps;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.calvodor.android.lps.util.Logger;
import com.calvodor.android.lps.util.NetworkUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

class LpsConnection implements MqttCallback {
    private static final String TAG = LpsConnection.class.getSimpleName();
    
    private final Context context;
    
    private RemoveListener removeListener;
    
    private final String type;
    
    /**
     * Values are in milliseconds: 180000, 60000 and 5000. The ping callback returns the first two,
     * and startPing and startReconnect pass the last two to TaskScheduler.
     */
    private final int longPingInterval = 3 * 60 * 1000;
    private final int pingInterval = 60 * 1000;
    private final int reconnectInterval = 5 * 1000;
    
    /**
     * These are instance fields, but final with constant initializers, so they are constant
     * variables that the switch in LpsHandler can use as case labels. Removing final breaks that
     * switch.
     */
    public final int MSG_CONNECT = 0;
    public final int MSG_RECONNECT = 1;
    public final int MSG_PING = 2;
    public final int MSG_STOP = 3;
    
    /**
     * Acquired at the start and released at the end of each handled message, so the device stays
     * awake while blocking MQTT calls run.
     */
    private PowerManager.WakeLock wakeLock;
    private Looper looper;
    private LpsHandler handler;
    
    private TaskScheduler scheduler;
    
    private MqttAsyncClient mqttClient = null;
    private MqttConnectOptions connectOptions = null;
    
    private String host = null;
    private String port = null;
    private String topic;
    
    private String password;
    private String clientId = null;
    
    private String serverUri = null;
    
    /**
     * Reset to 0 by startPing and raised once per ping sent. The ping callback compares it against
     * 4 to choose between the short and long interval.
     */
    private AtomicInteger pingCount = new AtomicInteger(0);
    private AtomicBoolean working = new AtomicBoolean(false);
    /**
     * Raised once per reconnect attempt on a disconnected client and reset by stopReconnect or
     * when the client is found connected. Above 3, failed reconnects stop scheduling new ones.
     */
    private AtomicInteger reconnectCount = new AtomicInteger(0);
    
    /**
     * Written on the handler thread, by connect() on the caller's thread and by connectionLost on
     * the MQTT client's thread. getState reads it for the service's getConnectState.
     */
    private ConnectState state = ConnectState.DISCONNECT;
    
    /**
     * Each instance starts its own HandlerThread, and that thread ends only when MSG_STOP quits
     * its looper.
     */
    public LpsConnection(Context context, String type) {
        this.context = context;
        this.type = type;
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, TAG);
        HandlerThread worker = new HandlerThread(RKPushService.class.getSimpleName());
        worker.start();
        looper = worker.getLooper();
        handler = new LpsHandler(looper);
        connectOptions = new MqttConnectOptions();
        // 3.1.1 only: Paho's fallback to 3.1 would send a refused login a second time
        connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        // A clean session keeps no subscription across connects, which is why both the connect and
        // reconnect paths subscribe again after connecting. The keep-alive is 60 seconds.
        connectOptions.setCleanSession(true);
        connectOptions.setKeepAliveInterval(60);
        connectOptions.setConnectionTimeout(MqttConnectOptions.CONNECTION_TIMEOUT_DEFAULT);
        
        scheduler = new TaskScheduler(context);
    }
    
    public ConnectState getState() {
        return state;
    }
    
    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }
    
    @Override
    public String toString() {
        return host + ":" + port + "_" + clientId + "_" + serverUri;
    }
    
    /**
     * Runs every step on the worker looper, so blocking waitForCompletion calls never stall binder
     * or broadcast callers.
     */
    private final class LpsHandler extends Handler {
        
        LpsHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            
            // Synchronizes on the outer instance, the same monitor as the synchronized startPing.
            synchronized (LpsConnection.this) {
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            }
            
            log(Log.DEBUG, "LPSHandler--HandleMessage--begin--what=" + msg.what);
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECT: {
                    // msg.obj is the map built by connect(), keyed "ip", "port", "clientId" and
                    // "topic". The password is not in it and is read from the field instead.
                    HashMap<String, String> connectInfo = (HashMap<String, String>) msg.obj;
                    final String host = connectInfo.get("ip");
                    final String port = connectInfo.get("port");
                    final String clientId = connectInfo.get("clientId");
                    final String topic = connectInfo.get("topic");
                    // The do/while(false) lets the auth-failure branch break past startPing and
                    // the rest of the case.
                    do {
                        log(Log.DEBUG, "connect--begin");
                        log(Log.DEBUG, "connect--do disconnect before connect.");
                        // disconnectMqtt clears the old client's callback before disconnecting, so
                        // the old session's connectionLost cannot post a reconnect for this new
                        // one.
                        disconnectMqtt();// do disconnect before connect
                        
                        log(Log.DEBUG, String.format("connect--ip=%s, port=%s, clientId=%s", host, port, clientId));
                        
                        LpsConnection.this.host = host;
                        LpsConnection.this.port = port;
                        LpsConnection.this.clientId = clientId;
                        LpsConnection.this.topic = topic;
                        
                        serverUri = String.format("tcp://%s:%s", LpsConnection.this.host,
                                LpsConnection.this.port);
                        try {
                            // A new client is built on every MSG_CONNECT. MemoryPersistence keeps
                            // in-flight state only in this process.
                            mqttClient = new MqttAsyncClient(serverUri, LpsConnection.this.clientId, new MemoryPersistence());
                            mqttClient.setCallback(LpsConnection.this);
                            log(Log.INFO, "connect--set connect options. host = " + serverUri + ", username = " + LpsConnection.this.clientId
                                    + ", password = ******, topic = " + LpsConnection.this.clientId);
                            // The broker login uses clientId as the user name. A password is set
                            // only when one was given to connect().
                            connectOptions.setUserName(LpsConnection.this.clientId);
                            if (!TextUtils.isEmpty(LpsConnection.this.password)) {
                                connectOptions.setPassword(LpsConnection.this.password.toCharArray());
                            }
                            state = ConnectState.CONNECTING;
                            notifyConnectionState(ConnectState.CONNECTING);
                            log(Log.WARN, "connect--1. connect");
                            // Blocks the handler thread until the broker accepts or the call
                            // throws. A refused login surfaces as MqttSecurityException.
                            mqttClient.connect(connectOptions).waitForCompletion();
                            log(Log.WARN, "connect--2. subscribe");
                            // Subscribes to the topic at QoS 1. A failure here takes the same
                            // catch paths as a failed connect.
                            mqttClient.subscribe(topic, 1).waitForCompletion();
                            log(Log.WARN, "connect--3. success, so stop lps reconnect, and start lps ping.");
                            state = ConnectState.CONNECTED;
                            notifyConnectionState(ConnectState.CONNECTED);
                            notifyAuthResult(true);
                            stopReconnect();
                        } catch (MqttSecurityException ex) {
                            state = ConnectState.DISCONNECT;
                            notifyConnectionState(ConnectState.DISCONNECT);
                            log(Log.WARN, "connect--MqttSecurityException info=" + getErrorInfo(ex));
                            // onAuthFailed drops this connection from the service and posts
                            // MSG_STOP. The break skips startPing, so no retry follows a refused
                            // login.
                            onAuthFailed();
                            break;
                        } catch (MqttException e) {
                            state = ConnectState.DISCONNECT;
                            notifyConnectionState(ConnectState.DISCONNECT);
                            log(Log.WARN, "connect--MqttException info=" + getErrorInfo(e));
                            log(Log.WARN, "connect--LPS connect failed, then start lps reconnect.");
                            // Other failures schedule a reconnect after reconnectInterval, then
                            // fall through so startPing still runs, as it does on success.
                            startReconnect();
                            
                        }
                        startPing();
                        
                        log(Log.DEBUG, "connect--end");
                    } while (false);
                    break;
                }
                
                case MSG_RECONNECT:
                    // Drops any queued duplicate reconnects, so bursts from connectionLost and
                    // ping failures collapse into this one run.
                    removeMessages(msg.what);
                    do {
                        log(Log.WARN, "reconnect--begin");
                        // Fails only if no MSG_CONNECT has yet built a client and set the
                        // connection fields.
                        if (TextUtils.isEmpty(serverUri) || TextUtils.isEmpty(clientId)
                                || connectOptions == null || mqttClient == null) {
                            log(Log.WARN, String.format("reconnect--some params null or empty, so return. host=%s, topic=%s", serverUri, clientId));
                            break;
                        }
                        
                        log(Log.DEBUG, "reconnect--reconnectCount=" + reconnectCount.intValue()
                                + ", network state : " + NetworkUtils.getNetworkState(context));
                        
                        log(Log.INFO, "reconnect--host = " + serverUri + ", username = "
                                + clientId + ", password = ******"
                                + ", topic = " + clientId);
                        
                        try {
                            if (!mqttClient.isConnected()) {
                                // Counted before the attempt, so the first failed reconnect leaves
                                // the count at 1.
                                reconnectCount.incrementAndGet();
                                state = ConnectState.CONNECTING;
                                notifyConnectionState(ConnectState.CONNECTING);
                                log(Log.WARN, "reconnect--1. connect");
                                mqttClient.connect(connectOptions).waitForCompletion();
                                log(Log.WARN, "reconnect--2. subscribe");
                                mqttClient.subscribe(topic, 1).waitForCompletion();
                                log(Log.WARN, "reconnect--3. success, so getmessage, reset reconnectCount value, stop lps reconnect, and start lps ping.");
                                state = ConnectState.CONNECTED;
                                notifyConnectionState(ConnectState.CONNECTED);
                                stopReconnect();
                                startPing();
                            } else {
                                // An already connected client needs no reconnect, so the count
                                // restarts and only a ping is queued, unless one is already
                                // waiting.
                                reconnectCount.set(0);
                                log(Log.WARN,
                                        "connect was connected, so just ping oneces.");
                                if (!handler.hasMessages(MSG_PING)) {
                                    handler.sendEmptyMessage(MSG_PING);
                                }
                            }
                        } catch (MqttSecurityException e) {
                            state = ConnectState.DISCONNECT;
                            notifyConnectionState(ConnectState.DISCONNECT);
                            log(Log.WARN, "reconnect--MqttSecurityException info="
                                    + getErrorInfo(e));
                            onAuthFailed();
                            break;
                        } catch (MqttException e) {
                            state = ConnectState.DISCONNECT;
                            notifyConnectionState(ConnectState.DISCONNECT);
                            log(Log.WARN, "reconnect--exception info=" + getErrorInfo(e));
                        }
                        
                        // 如果重连失败，则再次发起重连
                        if (!mqttClient.isConnected()) {
                            
                            // Trace: failures with counts 1, 2 and 3 each schedule another
                            // attempt. The failure at count 4 resets the count to 0 and schedules
                            // nothing. After that, only a ping, connectionLost or a broadcast
                            // starts reconnecting again. An auth failure breaks out before this
                            // check.
                            if (reconnectCount.get() > 3) {
                                log(Log.WARN, "reconnect failed but reconnectCnt = " + reconnectCount.get()
                                        + ", so not start reconnect.");
                                reconnectCount.set(0);
                            } else {
                                startReconnect();
                                log(Log.INFO, "reconnect failed reconnectCnt = " + reconnectCount.get()
                                        + " start reconnect.");
                            }
                        }
                        
                        log(Log.WARN, "reconnect--end");
                    } while (false);
                    break;
                
                case MSG_PING:
                    // Collapses queued pings into this one.
                    removeMessages(msg.what);
                    do {
                        log(Log.DEBUG, "ping--begin pingCnt = " + pingCount.intValue() + ", network state : " + NetworkUtils.getNetworkState(context));
                        // 如果LPS服务已经停掉，就不重连了
                        if (mqttClient == null) {
                            log(Log.WARN, "ping--service not start, so return.");
                            break;
                        }
                        // Once disconnect() has cleared working, queued pings end here without
                        // touching the client.
                        synchronized (working) {
                            if (!working.get()) {
                                log(Log.WARN, "ping--working = " + working.get() + ", so return.");
                                break;
                            }
                        }
                        // 如果连接已经断开，直接启动重连功能
                        if (!mqttClient.isConnected()) {
                            log(Log.WARN, "ping--lps is unconnected, and start lps reconnect.");
                            directReconnect();
                            break;
                        }
                        
                        try {
                            pingCount.incrementAndGet();
                            log(Log.DEBUG, "ping--do ping.");
                            // The returned token may be null, in which case there is nothing to
                            // wait for.
                            IMqttToken pingToken = mqttClient.checkPing(null, null);
                            if (pingToken != null) {
                                pingToken.waitForCompletion();
                            }
                            log(Log.DEBUG, "ping--sucess.");
                        } catch (MqttException e) {
                            state = ConnectState.DISCONNECT;
                            notifyConnectionState(ConnectState.DISCONNECT);
                            log(Log.WARN, "ping--exception info=" + getErrorInfo(e));
                            log(Log.WARN, "ping--ping failed, start direconnect reconnect.");
                            directReconnect();
                        }
                        
                        log(Log.DEBUG, "ping--end");
                    } while (false);
                    
                    break;
                
                case MSG_STOP:
                    // Tears down the client, cancels the ping task and reconnects and drops queued
                    // messages. Quitting the looper then ends the worker thread, so this
                    // connection handles no later messages.
                    disconnectMqtt();
                    
                    log(Log.WARN, "stopLPSPing--begin");
                    scheduler.cancel("lps.ping", type);
                    handler.removeMessages(MSG_PING);
                    log(Log.WARN, "stopLPSPing--end");
                    
                    // 取消重连
                    stopReconnect();
                    removeMessages(MSG_CONNECT);
                    removeMessages(MSG_STOP);
                    Looper l = getLooper();
                    if (l != null) {
                        l.quit();
                    }
                    break;
            }
            log(Log.DEBUG, "LPSHandler--HandleMessage--end");
            
            // Released only if held, matching the acquire at the top of this method.
            synchronized (LpsConnection.this) {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }
    
    /**
     * Called by the service on connectivity changes and screen-on. It posts a ping only while
     * working.
     */
    public final void requestPing() {
        synchronized (working) {
            if (working.get()) {
                log(Log.DEBUG, "----------------ping() begin------------------");
                postMessage(MSG_PING, null);
                log(Log.DEBUG, "----------------ping() end------------------");
            } else {
                log(Log.DEBUG, "----------------ping() do nothing, because work = " + working.get() + "------------------");
            }
        }
    }
    
    /**
     * Sets working before posting MSG_CONNECT, so the ping and reconnect gates pass once the
     * handler runs it. The password is kept in a field because the posted map does not carry it.
     */
    public final void connect(String ip, String port, String clientId, String password, String topic) {
        synchronized (working) {
            working.set(true);
            state = ConnectState.CONNECTING;
            this.password = password;
            this.topic = topic;
            this.clientId = clientId;
            HashMap<String, String> connectInfo = new HashMap<String, String>();
            connectInfo.put("ip", ip);
            connectInfo.put("port", port);
            connectInfo.put("clientId", clientId);
            connectInfo.put("topic", topic);
            postMessage(MSG_CONNECT, connectInfo);
        }
    }
    
    /**
     * A second call finds working false and returns. Otherwise it clears working, stops the
     * scheduler, drops every queued message and posts MSG_STOP, so the stop is the last step the
     * handler runs.
     */
    public final void disconnect() {
        synchronized (working) {
            if (!working.get()) {
                log(Log.WARN, "----------------disconnect--donothing because working was false----------------");
                return;
            }
            log(Log.WARN, "----------------disconnect--begin----------------");
            working.set(false);
            // stop taskScheduler
            scheduler.stopAll();
            // removeAll message
            handler.removeMessages(MSG_PING);
            handler.removeMessages(MSG_RECONNECT);
            handler.removeMessages(MSG_CONNECT);
            handler.removeMessages(MSG_STOP);
            postMessage(MSG_STOP, null);
            log(Log.WARN, "----------------disconnect--end----------------");
        }
    }
    
    /**
     * After startPing resets pingCount, this returns 60000 while fewer than 4 pings have been
     * counted, then 180000. It returns -1 once working is false.
     */
    private TaskScheduler.TaskCallback pingCallback = new TaskScheduler.TaskCallback() {
        
        @Override
        public long onTask(Intent intent) {
            int id = intent.getIntExtra("id", 0);
            log(Log.DEBUG, "ping tasktime working = " + working.get() + ", ping cnt = " + pingCount.intValue()
                    + ", id = " + id);
            synchronized (working) {
                if (working.get()) {
                    postMessage(MSG_PING, null);
                    if (pingCount.get() < 4) {
                        return pingInterval;
                    } else {
                        return longPingInterval;
                    }
                } else {
                    return -1L;
                }
            }
            
        }
    };
    
    /**
     * Always returns -1. A further attempt happens only when the handler calls startReconnect
     * again after a failure.
     */
    private TaskScheduler.TaskCallback reconnectCallback = new TaskScheduler.TaskCallback() {
        
        @Override
        public long onTask(Intent intent) {
            int id = intent.getIntExtra("id", 0);
            log(Log.DEBUG, "reconnect tasktime working = " + working.get() + ", reconnect cnt = " + reconnectCount.intValue()
                    + ", id = " + id);
            synchronized (working) {
                if (working.get()) {
                    
                    postMessage(MSG_RECONNECT, null);
                }
                
                return -1L;
                
            }
            
        }
    };
    
    /**
     * Resetting pingCount sends the ping callback back to the short interval after each new
     * connection.
     */
    private synchronized void startPing() {
        log(Log.DEBUG, "startLPSPing--begin");
        pingCount.set(0);
        scheduler.schedule("lps.ping", type,
                pingCallback, pingInterval);
        log(Log.DEBUG, "startLPSPing--end");
    }
    
    /**
     * Used for the delayed retry after a failed connect or reconnect. directReconnect is the
     * immediate path.
     */
    private void startReconnect() {
        synchronized (working) {
            if (working.get()) {
                log(Log.DEBUG, "startLPSReconnect--begin");
                scheduler.schedule("lps.reconnect",
                        type, reconnectCallback, reconnectInterval);
                log(Log.DEBUG, "startLPSReconnect--end");
            } else {
                log(Log.DEBUG, "startLPSReconnect--do nothing, because working = " + working.get());
            }
        }
    }
    
    /**
     * Cancels both the scheduled task and any reconnect already queued on the handler, and
     * restarts the attempt count.
     */
    private void stopReconnect() {
        log(Log.WARN, "stopLPSReconnect--begin");
        scheduler.cancel("lps.reconnect", type);
        handler.removeMessages(MSG_RECONNECT);
        reconnectCount.set(0);
        log(Log.WARN, "stopLPSReconnect--end");
    }
    
    /**
     * Runs on the handler thread. The listener removes this connection from the service map first.
     * Then disconnect posts MSG_STOP, which runs after the current message, and the failed auth
     * result is reported last.
     */
    private void onAuthFailed() {
        log(Log.DEBUG, "----------------lpsAuthFailed begin------------------");
        
        if (removeListener != null) {
            removeListener.onRemove(this);
        }
        
        disconnect();
        
        notifyAuthResult(false);
        log(Log.DEBUG, "----------------lpsAuthFailed begin------------------");
    }
    
    private void notifyAuthResult(boolean result) {
        Intent intent = buildIntent("lps.auth.result.broadcast");
        intent.putExtra("key.auth.result", result);
        context.startService(intent);
    }
    
    private void notifyConnectionState(ConnectState state) {
        log(Log.DEBUG, "----------------notifyConnectionChange begin------------------");
        Intent intent = buildIntent("lps.connection.state.change");
        intent.putExtra("key.connection.state.int", state.value());
        context.startService(intent);
        log(Log.DEBUG, "----------------notifyConnectionChange begin------------------");
    }
    
    /**
     * Clearing the callback first keeps an intentional disconnect from reaching connectionLost and
     * posting a reconnect. The state ends as DISCONNECT whether or not the disconnect throws, and
     * no state change is sent.
     */
    private void disconnectMqtt() {
        log(Log.WARN, "disconnect--begin");
        if (mqttClient != null) {
            try {
                state = ConnectState.DISCONNECTING;
                mqttClient.setCallback(null);
                log(Log.DEBUG, "disconnect--do disconnect 1.");
                mqttClient.disconnect().waitForCompletion();
                log(Log.DEBUG, "disconnect--do disconnect 2.");
                state = ConnectState.DISCONNECT;
            } catch (MqttException e) {
                log(Log.WARN, "disconnect--exception info=" + getErrorInfo(e));
                e.getStackTrace();
                state = ConnectState.DISCONNECT;
            }
        }
        log(Log.WARN, "disconnect--end");
    }
    
    @Override
    public void connectionLost(Throwable err) {
        log(Log.WARN, "----------------connectionLost begin------------------");
        log(Log.WARN, "connectionLost--info=" + getErrorInfo(err));
        state = ConnectState.DISCONNECT;
        notifyConnectionState(ConnectState.DISCONNECT);
        directReconnect();
        log(Log.WARN, "----------------connectionLost end------------------");
        
    }
    
    @Override
    public void messageArrived(String messageTopic, MqttMessage mqttMessage) throws Exception {
        log(Log.INFO, "----------------messageArrived begin------------------");
        String message = new String(mqttMessage.getPayload(), "UTF-8");
        log(Log.INFO, String.format("messageArrived--msg=%s, isRetained=%s", message, mqttMessage.isRetained()));
        
        log(Log.INFO, "messageNotify--begin--msg=" + message);
        Intent intent = buildIntent("lps.message.receive");
        intent.putExtra("lps.message.key", message);
        intent.putExtra("lps.message.type", type);
        context.startService(intent);
        log(Log.INFO, "messageNotify--end");
        
        if (mqttMessage.isRetained()) {
            MqttMessage reply = new MqttMessage(new byte[0]);
            reply.setQos(0);
            reply.setRetained(true);
            mqttClient.publish(messageTopic, reply);
        }
        
        MqttAsyncClient client = mqttClient;
        if (client != null && client.isConnected() &&
        		message.indexOf("-") >= 0){
        	String[] msgids = message.split("-");
        	if (msgids.length > 1) {
        		String feedbackMessage = String.format("%s %s %s", clientId, msgids[1], "OK");
        		Logger.print(TAG, "feedback content = " + feedbackMessage);
        		MqttMessage feedbackMqttMessage = new MqttMessage(feedbackMessage.getBytes("UTF-8"));
        		mqttClient.publish("client_feedback", feedbackMqttMessage);
        	}
        }
        
        log(Log.INFO, "----------------messageArrived end------------------");
    }
    
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        log(Log.INFO, "----------------deliveryComplete------------------");
    }
    
    /**
     * Walks the cause chain. Any UnknownHostException yields just that name, other errors yield
     * the full stack trace, and null gives an empty string.
     */
    private static String getErrorInfo(Throwable e) {
        if (e == null) {
            return "";
        } else {
            for (Throwable throwable = e; throwable != null; throwable = throwable.getCause()) {
                if (throwable instanceof UnknownHostException) {
                    return "UnknownHostException";
                }
            }
            
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            printWriter.flush();
            return result.toString();
        }
    }
    
    /**
     * Targets RKPushNotifyService explicitly and sets the connection type as the MIME type, so the
     * receiver can tell connections apart.
     */
    private Intent buildIntent(String action) {
        Intent intent = new Intent(context, RKPushNotifyService.class);
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        intent.setType(type);
        return intent;
    }
    
    private void postMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
    
    /**
     * Posts the reconnect at once instead of after reconnectInterval, but only while working.
     */
    private void directReconnect() {
        synchronized (working) {
            if (working.get()) {
                log(Log.DEBUG, "directReconnect--begin");
                handler.sendEmptyMessage(MSG_RECONNECT);
                log(Log.DEBUG, "directReconnect--end");
            } else {
                log(Log.DEBUG, "directReconnect--do nothing, because working = " + working.get());
            }
        }
    }
    
    private static void log(int level, String msg) {
        Logger.log(level, TAG, msg);
    }
    
    interface RemoveListener {
        public void onRemove(LpsConnection connection);
    }
}
