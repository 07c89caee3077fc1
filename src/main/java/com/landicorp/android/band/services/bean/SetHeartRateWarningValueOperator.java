/*
 * Carries one heart-rate warning byte out and a success flag back: setData fills the value that
 * createMessage packs into a what-116 Message, and processMessage stores the reply's boolean for
 * getResult.
 */
package com.landicorp.android.band.services.bean;

import android.os.Bundle;
import android.os.Message;

public class SetHeartRateWarningValueOperator extends LDAbstractOperator {
	byte value;
	boolean result;

	public void setData(byte value) {
		this.value = value;
	}

	public boolean getResult() {
		return result;
	}

	@Override
	public Message createMessage() {
		Message msg = Message.obtain();
		msg.what = 116;
		Bundle bundle = new Bundle();
		bundle.putByte("KEY_HEART_RATE_WARN_VALUE", value);
		msg.setData(bundle);
		return msg;
	}

	@Override
	public void processMessage(Message msg) {
		// A null reply leaves result unchanged; a reply bundle without the key sets it to false,
		// since getBoolean defaults to false.
		if (msg != null && msg.getData() != null) {
			result = msg
					.getData()
					.getBoolean(
							"KEY_SET_HEARTRATE_WARNVALUE_RESULT");
		}

	}

	@Override
	public boolean isLegal() {
		return true;
	}

}
