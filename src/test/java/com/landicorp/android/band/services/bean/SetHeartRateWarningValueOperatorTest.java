/*
 * Checks that the heart-rate warning operator packs its value into an outgoing message and reads
 * the result flag back from a reply.
 */
package com.landicorp.android.band.services.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetHeartRateWarningValueOperatorTest {

    @Test
    public void carriesTheValueAndTheReply() {
        SetHeartRateWarningValueOperator operator = new SetHeartRateWarningValueOperator();
        // 150 does not fit a signed byte and is stored as -106. The assertion casts the same way,
        // so the value round-trips.
        operator.setData((byte) 150);
        Message message = operator.createMessage();
        assertEquals(116, message.what);
        assertEquals((byte) 150, message.getData().getByte("KEY_HEART_RATE_WARN_VALUE"));
        assertTrue(operator.isLegal());

        // A hand-built reply holding only the result flag is fed to processMessage, and getResult
        // must then report true.
        Message reply = Message.obtain();
        Bundle data = new Bundle();
        data.putBoolean("KEY_SET_HEARTRATE_WARNVALUE_RESULT", true);
        reply.setData(data);
        operator.processMessage(reply);
        assertTrue(operator.getResult());
    }
}
