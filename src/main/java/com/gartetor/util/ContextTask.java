package com.gartetor.util;

import android.content.Context;

/**
 * A piece of work bound to a context; subclasses do it in perform.
 */
public abstract class ContextTask {
	protected final Context context;

	public ContextTask(Context context) {
		this.context = context;
	}

	public abstract void perform();
}
