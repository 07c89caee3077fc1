/*
 * A bound, sticky service that holds one LpsConnection per type string. Binder connect replaces
 * any existing connection for a type with a new one, binder disconnect removes and stops it, and
 * getConnectState reports its state or DISCONNECT when none exists. The map is locked by
 * synchronizing on itself because binder calls, the broadcast receiver and onRemove, which a
 * connection's handler thread calls, all touch it. Connectivity and screen-on broadcasts make
 * every connection request a ping, and onDestroy disconnects all of them.
 */
package com.calvodor.android.lps;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.calvodor.android.lps.util.Logger;
import com.calvodor.foundation.common.util.RKCloudLog;

import java.util.HashMap;
import java.util.Map;

public class RKPushService extends Service implements LpsConnection.RemoveListener {
    private static final String TAG = RKPushService.class.getSimpleName();
    
    /**
     * Keyed by the type passed to the binder. Each value owns its own worker thread until
     * disconnected.
     */
    private final Map<String, LpsConnection> connections = new HashMap<String, LpsConnection>();
    
    /**
     * Both handled actions do the same thing: each live connection posts a ping, which turns into
     * an immediate reconnect if its client is disconnected.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            log(Log.DEBUG, "----------------BroadcastReceiver:onReceive--begin----------------");
            String action = intent.getAction();
            log(Log.DEBUG, "BroadcastReceiver:onReceive--action=" + action);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {// 系统网络变化
                log(Log.DEBUG, "BroadcastReceiver:onReceive--network state changed, so reset reconnectCount value, and call reconnect.");
                
                synchronized (connections) {
                    if (connections.size() != 0) {
                        for (LpsConnection connection : connections.values()) {
                            connection.requestPing();
                        }
                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {// 屏幕被打开
                synchronized (connections) {
                    if (connections.size() != 0) {
                        for (LpsConnection connection : connections.values()) {
                            connection.requestPing();
                        }
                    }
                }
            }
            log(Log.DEBUG, "----------------BroadcastReceiver:onReceive--end----------------");
        }
    };
    
    @Override
    public void onCreate() {
        super.onCreate();
        RKCloudLog.setContext(getApplicationContext());
        LPS.setContext(getApplicationContext());
        log(Log.DEBUG, "----------------onCreate--begin-----------connect size -----" + connections.size());
        if (connections.size() > 0) {
            log(Log.DEBUG, connections.values().toString());
        }
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);// 屏幕
        registerReceiver(connectivityReceiver, intentFilter);
        
        // Only on API 17 and lower, the service runs in the foreground with an empty notification.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            startForeground(Integer.MAX_VALUE, new Notification());
        }
        // Broadcasts lps.reconnect explicitly to RKPushBroadcastReceiver on each creation,
        // including a restart after START_STICKY.
        Intent i = new Intent();
        i.setAction("lps.reconnect");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setType("vnd.android.calvodor.lps/" + TAG);
        i.setPackage(getPackageName());
        i.setComponent(new ComponentName(RKPushService.this, RKPushBroadcastReceiver.class));
        sendBroadcast(i);
        
        log(Log.DEBUG, "----------------onCreate--end----------------");
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log(Log.DEBUG, "----------------onStartCommand----------------");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        log(Log.WARN, "----------------onDestroy--begin----------------");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            stopForeground(true);
        }
        unregisterReceiver(connectivityReceiver);
        
        synchronized (connections) {
            for (LpsConnection connection : connections.values()) {
                connection.disconnect();
            }
        }
        log(Log.WARN, "----------------onDestroy--end----------------");
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        log(Log.DEBUG, "----------------onBind------------------");
        
        return binder;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        log(Log.WARN, "----------------onUnbind------------------");
        return super.onUnbind(intent);
    }
    
    private LPSServiceAIDL.Stub binder = new LPSServiceAIDL.Stub() {
        
        @Override
        public void disconnect(String type) throws RemoteException {
            
            log(Log.INFO, "start disconnect type = " + type);
            
            synchronized (connections) {
                LpsConnection connection = connections.remove(type);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            log(Log.INFO, "end disconnect type = " + type);
        }
        
        @Override
        public void connect(String type, String ip, String port, String clientId, String password, String topic) throws RemoteException {
            log(Log.INFO,
                    "start connect type = " + type + ", ip = " + ip + ", port = " + port + ", id = "
                            + clientId);
            synchronized (connections) {
                // Removes and disconnects any old connection first, so a type never has two
                // sessions. Each connect call gets a fresh LpsConnection and worker thread.
                LpsConnection connection = connections.remove(type);
                if (connection != null) {
                    connection.disconnect();
                }
                connection = new LpsConnection(RKPushService.this, type);
                connection.setRemoveListener(RKPushService.this);
                connections.put(type, connection);
                connection.connect(ip, port, clientId, password, topic);
            }
            log(Log.INFO,
                    "end connect type = " + type + ", ip = " + ip + ", port = " + port + ", id = "
                            + clientId);
            
        }
        
        @Override
        public void setDebug(boolean enable) throws RemoteException {
            RKCloudLog.setDebug(enable);
            LPS.setDebug(enable);
        }
        
        @Override
        public int getConnectState(String type) throws RemoteException {
            synchronized (connections) {
                LpsConnection connection = connections.get(type);
                if (connection != null) {
                    return connection.getState().value();
                }
            }
            return ConnectState.DISCONNECT.value();
        }
    };
    
    @Override
    public void onRemove(LpsConnection connection) {
        synchronized (connections) {
            connections.values().remove(connection);
        }
    }
    
    private static void log(int level, String msg) {
        Logger.log(level, TAG, msg);
    }
}
