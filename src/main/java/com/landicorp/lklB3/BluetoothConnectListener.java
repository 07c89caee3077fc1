/*
 * A single callback that reports whether a Bluetooth connection attempt succeeded, with a code.
 */
package com.landicorp.lklB3;

/**
 * 蓝牙连接结果回调：成功为(true, 0)，失败为(false, -1)
 */
public interface BluetoothConnectListener {
    void isConnected(boolean connected, int code);
}
