package com.landicorp.android.band.openmobileapi;

import java.io.IOException;

/**
 * Stand-in for the band's secure element as an Open Mobile API reader. The element it stands for
 * holds CPLC data and a set of applet AIDs; the first AID is the default applet.
 */
public class Reader {
    final byte[] cplc;
    final byte[][] aids;

    public Reader(byte[] cplc, byte[]... aids) {
        this.cplc = cplc;
        this.aids = aids;
    }

    public Session openSession() throws IOException {
        return new Session(this);
    }
}
