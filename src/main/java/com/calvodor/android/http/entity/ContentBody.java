/*
 * A content descriptor that can also stream its bytes and report a file name.
 */
package com.calvodor.android.http.entity;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody extends ContentDescriptor {
	
	void writeTo(OutputStream out) throws IOException;
	String getFilename();

}
