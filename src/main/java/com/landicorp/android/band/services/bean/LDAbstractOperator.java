package com.landicorp.android.band.services.bean;

import android.os.Message;

/**
 * An operation carried as a Message: builds its request, reads the reply and checks its own data.
 */
public abstract class LDAbstractOperator {

	public abstract Message createMessage();

	public abstract void processMessage(Message msg);

	public abstract boolean isLegal();
}
