package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Huawei push agent's receiver base (the vendor push service is not rebuilt). It
 * turns a delivered broadcast into the callbacks, with its own action names and extras:
 * {@link #ACTION_TOKEN} with String extra {@link #EXTRA_TOKEN}, {@link #ACTION_MESSAGE} with byte[]
 * extra {@link #EXTRA_MESSAGE}, {@link #ACTION_EVENT} with the {@link Event} name in {@link #EXTRA_EVENT}.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.pushagent.TOKEN";
    public static final String ACTION_MESSAGE = "com.huawei.android.pushagent.MESSAGE";
    public static final String ACTION_EVENT = "com.huawei.android.pushagent.EVENT";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EVENT = "event";

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
        } else if (ACTION_MESSAGE.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MESSAGE), extras);
        } else if (ACTION_EVENT.equals(action)) {
            onEvent(context, Event.valueOf(intent.getStringExtra(EXTRA_EVENT)), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
