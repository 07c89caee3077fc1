package com.landicorp.android.band.openmobileapi;

import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for an Open Mobile API session on the band's secure element. A null AID opens the
 * default applet; an AID the element does not hold throws IOException.
 */
public class Session {
    final Reader reader;
    boolean closed;

    Session(Reader reader) {
        this.reader = reader;
    }

    public Channel openLogicalChannel(byte[] aid) throws IOException {
        if (closed) {
            throw new IOException("session closed");
        }
        for (byte[] held : reader.aids) {
            if (aid == null || Arrays.equals(held, aid)) {
                return new Channel(this);
            }
        }
        throw new IOException("applet not found");
    }

    public void close() {
        closed = true;
    }
}
