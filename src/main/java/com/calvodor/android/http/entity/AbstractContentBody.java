/*
 * Holds a content body's MIME type and splits it at the first slash into media type and subtype.
 * Subclasses supply the bytes and the other descriptor values.
 */
package com.calvodor.android.http.entity;

public abstract class AbstractContentBody implements ContentBody {

	private final String mimeType;
	private final String mediaType;
	private final String subType;

	/**
	 * @param mimeType mime type. May not be <code>null</code>.
	 */
	public AbstractContentBody(final String mimeType) {
		super();
		if (mimeType == null) {
			throw new IllegalArgumentException("MIME type may not be null");
		}
		this.mimeType = mimeType;
		// Example: "text/plain; charset=UTF-8" gives media type "text" and subtype "plain;
		// charset=UTF-8". With no slash, the whole string is the media type and the subtype is
		// null.
		int i = mimeType.indexOf('/');
		if (i != -1) {
			this.mediaType = mimeType.substring(0, i);
			this.subType =  mimeType.substring(i + 1);
		} else {
			this.mediaType = mimeType;
			this.subType = null;
		}
	}

	@Override
	public final String getMimeType() {
		return this.mimeType;
	}

}
