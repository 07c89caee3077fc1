/*
 * Holds the process-wide native client handle and the three managers built on it. getInstance
 * creates the handle once, and init must run before the manager and config fields are non-null.
 * Login, logout and the connection queries forward to native code. Connection events come back
 * through private methods, which pass them to the single StatusListener in delegate if one is set.
 */
package com.seldeto.cxim;

import com.seldeto.cxim.listener.StatusListener;
import com.seldeto.cxim.group.CXIMGroupManager;
import com.seldeto.cxim.room.CXIMChatRoomManager;

import java.io.Serializable;

/**
 * Singleton wrapper around one native client handle. The chat, group and room managers are created
 * in init and keep a reference to it.
 */
public class CXIMClient implements Serializable {
    public CXIMConfig config;
    public CXIMChatManager chatManager;
    public CXIMGroupManager groupManager;
    public CXIMChatRoomManager chatRoomManager;
    /**
     * Holds a single listener: assigning replaces the previous one, and null silences connection
     * callbacks.
     */
    public StatusListener delegate = null;
    private long clientObj;

    //获取CXIMClient单例对象
    private volatile static CXIMClient client = null;

    /**
     * Double-checked locking. The volatile field lets the fast path skip the lock once the
     * instance exists, and the second null check inside the lock stops two racing threads from
     * each creating a native client.
     */
    public static CXIMClient getInstance() {
        if (client == null) {
            synchronized (CXIMClient.class) {
                if (client == null) {
                    client = new CXIMClient();
                }
            }
        }
        return client;
    }

    private CXIMClient() {
        this.clientObj = CreateClient();
    }

    public String version() {
        return versionjni();
    }

    /**
     * Native init runs first and sees fileDir exactly as passed. The trailing slash is added
     * afterwards, on the caller's own object, which is then stored ("/data" becomes "/data/"). A
     * null fileDir throws NullPointerException after the managers have already been built.
     */
    public void init(CXIMConfig config) {
        InitObj(this.clientObj, config);
        chatManager = new CXIMChatManager(this);
        chatRoomManager = new CXIMChatRoomManager(this);
        groupManager = new CXIMGroupManager(this);
        if (!config.fileDir.endsWith("/")) {
            config.fileDir = config.fileDir + "/";
        }
        this.config = config;
    }

    public boolean login(String uid) {
        return LoginObj(this.clientObj, uid);
    }
    public boolean logout() {
        return LogoutObj(this.clientObj);
    }
    public boolean isConnect() {
        return isConnectObj(this.clientObj);
    }
    public void setIsAutoLoginObj(boolean autoLogin) {
        SetIsAutoLoginObj(this.clientObj,  autoLogin);
    }

    private void OnConnectState(int state) {
        // Reading the field once means the null check and the call use the same listener, even if
        // delegate is reassigned in between.
        StatusListener delegate = this.delegate;
        if (delegate !=null ){
            delegate.onState(state);
        }
    }

    private void LostConnect() {
        StatusListener delegate = this.delegate;
        if (delegate !=null ){
            delegate.flush();
        }
    }

    private void DisConnectState(int code) {
        StatusListener delegate = this.delegate;
        if (delegate !=null ){
            delegate.onCount(code);
        }
    }

    private native long CreateClient();
    private native void DeleteClient(long clientObj);
    private native void InitObj(long clientObj, CXIMConfig config);
    private native boolean LoginObj(long clientObj, String uid);
    private native boolean LogoutObj(long clientObj);
    private native boolean isConnectObj(long clientObj);
    private native void SetIsAutoLoginObj(long clientObj, boolean autoLogin);
    private native String versionjni();

    static {
        // Runs before any native method can be called. curl is loaded before cxim, and a library
        // that cannot be found fails class initialization with UnsatisfiedLinkError.
        System.out.println("开始加载类库cxim。。。");
        System.loadLibrary("curl");
        System.loadLibrary("cxim");
        System.out.println("结束加载类库cxim。。。");
    }
}
