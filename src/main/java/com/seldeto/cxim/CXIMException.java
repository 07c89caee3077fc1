/*
 * Checked exception for this SDK that carries an optional integer error code alongside its
 * message.
 */
package com.seldeto.cxim;

import java.io.Serializable;

public class CXIMException extends Exception implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 unless the two-argument constructor or setErrorCode assigns another value.
	 */
	protected int errorCode = -1;

	public CXIMException() {
		super();
	}

	public CXIMException(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public CXIMException(String errorMessage) {
		super(errorMessage);
	}

	public CXIMException(String message, Throwable cause) {
		super(message);
		// super(message) leaves the cause unset, so initCause can be called once here without
		// IllegalStateException.
		super.initCause(cause);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
