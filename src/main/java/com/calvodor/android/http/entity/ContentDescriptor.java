/*
 * Describes a piece of content by MIME type, charset, transfer encoding and byte length.
 */
package com.calvodor.android.http.entity;

public interface ContentDescriptor {

    String getMimeType();

    String getCharset();

    String getTransferEncoding();

    long getContentLength();
    
}
