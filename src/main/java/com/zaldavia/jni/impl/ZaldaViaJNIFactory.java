package com.zaldavia.jni.impl;

import com.zaldavia.jni.ZaldaViaJNI;

/**
 * Builds the engine once; every later call returns the same object, so there is one worker thread
 * and one CallSession per process.
 */
public final class ZaldaViaJNIFactory {
    private static ZaldaViaJNI engine;

    private ZaldaViaJNIFactory() {
    }

    public static synchronized ZaldaViaJNI create() {
        if (engine == null) {
            engine = new ZaldaViaJNIImpl();
        }
        return engine;
    }
}
