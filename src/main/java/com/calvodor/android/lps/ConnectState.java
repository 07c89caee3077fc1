package com.calvodor.android.lps;

/**
 * 推送连接状态<br>
 * 
 */
public enum ConnectState {

	DISCONNECT(0),

	CONNECTING(1),

	CONNECTED(2),

	DISCONNECTING(3);

	private final int value;

	ConnectState(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/**
	 * Any other value, like a missing extra, gives DISCONNECT.
	 */
	public static ConnectState valueOf(int value) {
		for (ConnectState state : values()) {
			if (state.value == value) {
				return state;
			}
		}
		return DISCONNECT;
	}
}
