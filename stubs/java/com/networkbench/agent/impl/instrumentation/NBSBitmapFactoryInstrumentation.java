package com.networkbench.agent.impl.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the monitoring agent's BitmapFactory hook: the plain decode it wraps.
 */
public class NBSBitmapFactoryInstrumentation {
	public static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
		return BitmapFactory.decodeFile(pathName, options);
	}
}
