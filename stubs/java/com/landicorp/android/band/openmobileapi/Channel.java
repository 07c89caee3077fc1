package com.landicorp.android.band.openmobileapi;

import com.landicorp.lklB3.customer.LandiCustomer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for an Open Mobile API logical channel on the band's secure element. GET DATA CPLC
 * (80 CA 9F 7F) answers 9F 7F, the length, the CPLC data and 90 00; any other command is
 * answered as the band's card answers it, from the element's AIDs.
 */
public class Channel {
    private final Session session;
    private boolean closed;

    Channel(Session session) {
        this.session = session;
    }

    public byte[] transmit(byte[] command) throws IOException {
        if (closed || session.closed) {
            throw new IOException("channel closed");
        }
        if (command.length >= 4 && (command[0] & 0xff) == 0x80 && (command[1] & 0xff) == 0xCA
                && (command[2] & 0xff) == 0x9F && command[3] == 0x7F) {
            byte[] cplc = session.reader.cplc;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x9F);
            out.write(0x7F);
            out.write(cplc.length);
            out.write(cplc, 0, cplc.length);
            out.write(0x90);
            out.write(0x00);
            return out.toByteArray();
        }
        return LandiCustomer.answerApdu(session.reader.aids, command);
    }

    public void close() {
        closed = true;
    }
}
