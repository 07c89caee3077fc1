package com.calvodor.android.lps;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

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
    
    private final int longPingInterval = 3 * 60 * 1000;
    private final int pingInterval = 60 * 1000;
    private final int reconnectInterval = 5 * 1000;
    
    public final int MSG_CONNECT = 0;
    public final int MSG_RECONNECT = 1;
    public final int MSG_PING = 2;
    public final int MSG_STOP = 3;
    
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
    
    private AtomicInteger pingCount = new AtomicInteger(0);
    private AtomicBoolean working = new AtomicBoolean(false);
    private AtomicInteger reconnectCount = new AtomicInteger(0);
    
    private ConnectState state = ConnectState.DISCONNECT;
    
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
        connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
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
    
    private final class LpsHandler extends Handler {
        
        LpsHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            
            synchronized (LpsConnection.this) {
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            }
            
            log(3, "LPSHandler--HandleMessage--begin--what=" + msg.what);
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECT: {
                    HashMap<String, String> connectInfo = (HashMap<String, String>) msg.obj;
                    final String host = connectInfo.get("ip");
                    final String port = connectInfo.get("port");
                    final String clientId = connectInfo.get("clientId");
                    final String topic = connectInfo.get("topic");
                    do {
                        log(3, "connect--begin");
                        log(3, "connect--do disconnect before connect.");
                        disconnectMqtt();// do disconnect before connect
                        
                        log(3, String.format("connect--ip=%s, port=%s, clientId=%s", host, port, clientId));
                        
                        LpsConnection.this.host = host;
                        LpsConnection.this.port = port;
                        LpsConnection.this.clientId = clientId;
                        LpsConnection.this.topic = topic;
                        
                        serverUri = String.format("tcp://%s:%s", LpsConnection.this.host,
                                LpsConnection.this.port);
                        try {
                            mqttClient = new MqttAsyncClient(serverUri, LpsConnection.this.clientId, new MemoryPersistence());
                            mqttClient.setCallback(LpsConnection.this);
                            log(4, "connect--set connect options. host = " + serverUri + ", username = " + LpsConnection.this.clientId
                                    + ", password = ******, topic = " + LpsConnection.this.clientId);
                            connectOptions.setUserName(LpsConnection.this.clientId);
                            if (!TextUtils.isEmpty(LpsConnection.this.password)) {
                                connectOptions.setPassword(LpsConnection.this.password.toCharArray());
                            }
                            state = ConnectState.CONNECTING;
                            notifyConnectionState(ConnectState.CONNECTING);
                            log(5, "connect--1. connect");
                            mqttClient.connect(connectOptions).waitForCompletion();
                            log(5, "connect--2. subscribe");
                            mqttClient.subscribe(topic, 1).waitForCompletion();
                            log(5, "connect--3. success, so stop lps reconnect, and start lps ping.");
                            state = ConnectState.CONNECTED;
                            notifyConnectionState(ConnectState.CONNECTED);
                            notifyAuthResult(true);
                            stopReconnect();
                        } catch (MqttSecurityException ex) {
                            state = ConnectState.DISCONNECT;
                            notifyConnectionState(ConnectState.DISCONNECT);
                            log(5, "connect--MqttSecurityException info=" + getErrorInfo(ex));
                            onAuthFailed();
                            break;
                        } catch (MqttException e) {
                            state = ConnectState.DISCONNECT;
                            notifyConnectionState(ConnectState.DISCONNECT);
                            log(5, "connect--MqttException info=" + getErrorInfo(e));
                            log(5, "connect--LPS connect failed, then start lps reconnect.");
                            startReconnect();
                            
                        }
                        startPing();
                        
                        log(3, "connect--end");
                    } while (false);
                    break;
                }
                
                case MSG_RECONNECT:
                    removeMessages(msg.what);
                    do {
                        log(5, "reconnect--begin");
                        if (TextUtils.isEmpty(serverUri) || TextUtils.isEmpty(clientId)
                                || connectOptions == null || mqttClient == null) {
                            log(5, String.format("reconnect--some params null or empty, so return. host=%s, topic=%s", serverUri, clientId));
                            break;
                        }
                        
                        log(3, "reconnect--reconnectCount=" + reconnectCount.intValue()
                                + ", network state : " + NetworkUtils.getNetworkState(context));
                        
                        log(4, "reconnect--host = " + serverUri + ", username = "
                                + clientId + ", password = ******"
                                + ", topic = " + clientId);
                        
                        try {
                            if (!mqttClient.isConnected()) {
                                reconnectCount.incrementAndGet();
                                state = ConnectState.CONNECTING;
                                notifyConnectionState(ConnectState.CONNECTING);
                                log(5, "reconnect--1. connect");
                                mqttClient.connect(connectOptions).waitForCompletion();
                                log(5, "reconnect--2. subscribe");
                                mqttClient.subscribe(topic, 1).waitForCompletion();
                                log(5, "reconnect--3. success, so getmessage, reset reconnectCount value, stop lps reconnect, and start lps ping.");
                                state = ConnectState.CONNECTED;
                                notifyConnectionState(ConnectState.CONNECTED);
                                stopReconnect();
                                startPing();
                            } else {
                                reconnectCount.set(0);
                                log(5,
                                        "connect was connected, so just ping oneces.");
                                if (!handler.hasMessages(MSG_PING)) {
                                    handler.sendEmptyMessage(MSG_PING);
                                }
                            }
                        } catch (MqttSecurityException e) {
                            state = ConnectState.DISCONNECT;
                            notifyConnectionState(ConnectState.DISCONNECT);
                            log(5, "reconnect--MqttSecurityException info="
                                    + getErrorInfo(e));
                            onAuthFailed();
                            break;
                        } catch (MqttException e) {
                            state = ConnectState.DISCONNECT;
                            notifyConnectionState(ConnectState.DISCONNECT);
                            log(5, "reconnect--exception info=" + getErrorInfo(e));
                        }
                        
                        // 如果重连失败，则再次发起重连
                        if (!mqttClient.isConnected()) {
                            
                            if (reconnectCount.get() > 3) {
                                log(5, "reconnect failed but reconnectCnt = " + reconnectCount.get()
                                        + ", so not start reconnect.");
                                reconnectCount.set(0);
                            } else {
                                startReconnect();
                                log(4, "reconnect failed reconnectCnt = " + reconnectCount.get()
                                        + " start reconnect.");
                            }
                        }
                        
                        log(5, "reconnect--end");
                    } while (false);
                    break;
                
                case MSG_PING:
                    removeMessages(msg.what);
                    do {
                        log(3, "ping--begin pingCnt = " + pingCount.intValue() + ", network state : " + NetworkUtils.getNetworkState(context));
                        // 如果LPS服务已经停掉，就不重连了
                        if (mqttClient == null) {
                            log(5, "ping--service not start, so return.");
                            break;
                        }
                        synchronized (working) {
                            if (!working.get()) {
                                log(5, "ping--working = " + working.get() + ", so return.");
                                break;
                            }
                        }
                        // 如果连接已经断开，直接启动重连功能
                        if (!mqttClient.isConnected()) {
                            log(5, "ping--lps is unconnected, and start lps reconnect.");
                            directReconnect();
                            break;
                        }
                        
                        try {
                            pingCount.incrementAndGet();
                            log(3, "ping--do ping.");
                            IMqttToken pingToken = mqttClient.checkPing(null, null);
                            if (pingToken != null) {
                                pingToken.waitForCompletion();
                            }
                            log(3, "ping--sucess.");
                        } catch (MqttException e) {
                            state = ConnectState.DISCONNECT;
                            notifyConnectionState(ConnectState.DISCONNECT);
                            log(5, "ping--exception info=" + getErrorInfo(e));
                            log(5, "ping--ping failed, start direconnect reconnect.");
                            directReconnect();
                        }
                        
                        log(3, "ping--end");
                    } while (false);
                    
                    break;
                
                case MSG_STOP:
                    disconnectMqtt();
                    
                    log(5, "stopLPSPing--begin");
                    scheduler.cancel("lps.ping", type);
                    handler.removeMessages(MSG_PING);
                    log(5, "stopLPSPing--end");
                    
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
            log(3, "LPSHandler--HandleMessage--end");
            
            synchronized (LpsConnection.this) {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }
    
    public final void requestPing() {
        synchronized (working) {
            if (working.get()) {
                log(3, "----------------ping() begin------------------");
                postMessage(MSG_PING, null);
                log(3, "----------------ping() end------------------");
            } else {
                log(3, "----------------ping() do nothing, because work = " + working.get() + "------------------");
            }
        }
    }
    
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
    
    public final void disconnect() {
        synchronized (working) {
            if (!working.get()) {
                log(5, "----------------disconnect--donothing because working was false----------------");
                return;
            }
            log(5, "----------------disconnect--begin----------------");
            working.set(false);
            // stop taskScheduler
            scheduler.stopAll();
            // removeAll message
            handler.removeMessages(MSG_PING);
            handler.removeMessages(MSG_RECONNECT);
            handler.removeMessages(MSG_CONNECT);
            handler.removeMessages(MSG_STOP);
            postMessage(MSG_STOP, null);
            log(5, "----------------disconnect--end----------------");
        }
    }
    
    private TaskScheduler.TaskCallback pingCallback = new TaskScheduler.TaskCallback() {
        
        @Override
        public long onTask(Intent intent) {
            int id = intent.getIntExtra("id", 0);
            log(3, "ping tasktime working = " + working.get() + ", ping cnt = " + pingCount.intValue()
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
    
    private TaskScheduler.TaskCallback reconnectCallback = new TaskScheduler.TaskCallback() {
        
        @Override
        public long onTask(Intent intent) {
            int id = intent.getIntExtra("id", 0);
            log(3, "reconnect tasktime working = " + working.get() + ", reconnect cnt = " + reconnectCount.intValue()
                    + ", id = " + id);
            synchronized (working) {
                if (working.get()) {
                    
                    postMessage(MSG_RECONNECT, null);
                }
                
                return -1L;
                
            }
            
        }
    };
    
    private synchronized void startPing() {
        log(3, "startLPSPing--begin");
        pingCount.set(0);
        scheduler.schedule("lps.ping", type,
                pingCallback, pingInterval);
        log(3, "startLPSPing--end");
    }
    
    private void startReconnect() {
        synchronized (working) {
            if (working.get()) {
                log(3, "startLPSReconnect--begin");
                scheduler.schedule("lps.reconnect",
                        type, reconnectCallback, reconnectInterval);
                log(3, "startLPSReconnect--end");
            } else {
                log(3, "startLPSReconnect--do nothing, because working = " + working.get());
            }
        }
    }
    
    private void stopReconnect() {
        log(5, "stopLPSReconnect--begin");
        scheduler.cancel("lps.reconnect", type);
        handler.removeMessages(MSG_RECONNECT);
        reconnectCount.set(0);
        log(5, "stopLPSReconnect--end");
    }
    
    private void onAuthFailed() {
        log(3, "----------------lpsAuthFailed begin------------------");
        
        if (removeListener != null) {
            removeListener.onRemove(this);
        }
        
        disconnect();
        
        notifyAuthResult(false);
        log(3, "----------------lpsAuthFailed begin------------------");
    }
    
    private void notifyAuthResult(boolean result) {
        Intent intent = buildIntent("lps.auth.result.broadcast");
        intent.putExtra("key.auth.result", result);
        context.startService(intent);
    }
    
    private void notifyConnectionState(ConnectState state) {
        log(3, "----------------notifyConnectionChange begin------------------");
        Intent intent = buildIntent("lps.connection.state.change");
        intent.putExtra("key.connection.state.int", state.value());
        context.startService(intent);
        log(3, "----------------notifyConnectionChange begin------------------");
    }
    
    private void disconnectMqtt() {
        log(5, "disconnect--begin");
        if (mqttClient != null) {
            try {
                state = ConnectState.DISCONNECTING;
                mqttClient.setCallback(null);
                log(3, "disconnect--do disconnect 1.");
                mqttClient.disconnect().waitForCompletion();
                log(3, "disconnect--do disconnect 2.");
                state = ConnectState.DISCONNECT;
            } catch (MqttException e) {
                log(5, "disconnect--exception info=" + getErrorInfo(e));
                e.getStackTrace();
                state = ConnectState.DISCONNECT;
            }
        }
        log(5, "disconnect--end");
    }
    
    @Override
    public void connectionLost(Throwable err) {
        log(5, "----------------connectionLost begin------------------");
        log(5, "connectionLost--info=" + getErrorInfo(err));
        state = ConnectState.DISCONNECT;
        notifyConnectionState(ConnectState.DISCONNECT);
        directReconnect();
        log(5, "----------------connectionLost end------------------");
        
    }
    
    @Override
    public void messageArrived(String messageTopic, MqttMessage mqttMessage) throws Exception {
        log(4, "----------------messageArrived begin------------------");
        String message = new String(mqttMessage.getPayload(), "UTF-8");
        log(4, String.format("messageArrived--msg=%s, isRetained=%s", message, mqttMessage.isRetained()));
        
        log(4, "messageNotify--begin--msg=" + message);
        Intent intent = buildIntent("lps.message.receive");
        intent.putExtra("lps.message.key", message);
        intent.putExtra("lps.message.type", type);
        context.startService(intent);
        log(4, "messageNotify--end");
        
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
        
        log(4, "----------------messageArrived end------------------");
    }
    
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        log(4, "----------------deliveryComplete------------------");
    }
    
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
    
    private void directReconnect() {
        synchronized (working) {
            if (working.get()) {
                log(3, "directReconnect--begin");
                handler.sendEmptyMessage(MSG_RECONNECT);
                log(3, "directReconnect--end");
            } else {
                log(3, "directReconnect--do nothing, because working = " + working.get());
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
