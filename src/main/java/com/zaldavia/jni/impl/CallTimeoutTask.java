package com.zaldavia.jni.impl;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ends a call that is not answered in time. reset() starts or restarts the countdown and cancel()
 * stops it; on expiry a call that has not reached IN_CALL gets notifyIceFailed() and then hangup.
 */
public class CallTimeoutTask {
    private final BaseZaldaViaJNI engine;
    private final long timeoutMillis;
    private final Timer timer = new Timer("rk_call_timeout", true);
    private TimerTask pending;

    public CallTimeoutTask(BaseZaldaViaJNI engine, long timeoutMillis) {
        this.engine = engine;
        this.timeoutMillis = timeoutMillis;
    }

    public synchronized void reset() {
        cancel();
        pending = new TimerTask() {
            @Override
            public void run() {
                CallSession callState = engine.getCallState();
                if (callState.state != CallSession.CallMode.IN_CALL) {
                    engine.notifyIceFailed();
                    engine.hangup(callState.callNo);
                }
            }
        };
        timer.schedule(pending, timeoutMillis);
    }

    public synchronized void cancel() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }
}
