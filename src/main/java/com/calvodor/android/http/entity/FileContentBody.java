/*
 * A content body backed by a file on disk. The file's name becomes the filename and its current
 * size the content length, and writeTo copies its bytes to a stream in 4096-byte chunks. Through
 * the public constructor the MIME type is application/octet-stream; the charset is null and the
 * transfer encoding is binary.
 */
package com.calvodor.android.http.entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileContentBody extends AbstractContentBody {

    private final File file;
    private final String filename;
    private final String charset;

    private FileContentBody(final File file,
                            final String mimeType) {
        super(mimeType);
        // The file is checked only after super has checked the MIME type, so a null MIME type is
        // reported first.
        if (file == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.file = file;
        this.filename = file.getName();
        this.charset = null;
    }

    public FileContentBody(final File file) {
        this(file, "application/octet-stream");
    }

    @Override
    public final void writeTo(final OutputStream out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        // A missing or unreadable file surfaces here as an IOException from FileInputStream. The
        // finally block closes only the input; the caller's output stream stays open, flushed
        // after the last chunk.
        InputStream in = new FileInputStream(this.file);
        try {
            byte[] tmp = new byte[4096];
            int l;
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.flush();
        } finally {
            in.close();
        }
    }
    
    @Override
    public final String getCharset() {
        return charset;
    }

    @Override
    public final long getContentLength() {
        // The size is read from disk at each call, so it follows later changes to the file and is
        // 0 if the file does not exist.
        return this.file.length();
    }
    
    @Override
    public final String getFilename() {
        return this.filename;
    }

    @Override
    public final String getTransferEncoding() {
        return "binary";
    }

}
